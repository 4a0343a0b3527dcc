/*
 * Animates the credit quota circle: from 0, the activity's quota offset rises by 2 every 30 ms and
 * the progress is redrawn until it reaches the current quota.
 */
package unnamed;

import com.valnolor.wqb.creditpay.AdvanceCrediteActivity;

public class QuotaProgressTask implements Runnable {

	final AdvanceCrediteActivity activity;

	public QuotaProgressTask(AdvanceCrediteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AdvanceCrediteActivity.setQuotaOffset(activity, 0);
		// currentQuota is parsed on each pass and must be an integer; an odd quota like 5 ends at
		// offset 6 (2, 4, 6).
		while (AdvanceCrediteActivity.getQuotaOffset(activity) < Integer
				.parseInt(AdvanceCrediteActivity.getRaiseQuota(activity).currentQuota)) {
			try {
				AdvanceCrediteActivity.addQuotaOffset(activity, 2);
				System.out.println(AdvanceCrediteActivity
						.getQuotaOffset(activity));
				AdvanceCrediteActivity
						.getProgressCircle(activity)
						.setProgress(
								AdvanceCrediteActivity
										.getQuotaOffset(activity),
								AdvanceCrediteActivity
										.getAdvanceCreditView(activity));
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
