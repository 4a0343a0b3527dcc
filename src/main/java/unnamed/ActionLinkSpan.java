/*
 * Clickable text span on the success page: a tap opens the download dialog through the activity's
 * static helper, and the link is drawn in a fixed color with no underline.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valnolor.wqb.creditpay.SuccessPageActivity;

public class ActionLinkSpan extends ClickableSpan {
	final SuccessPageActivity activity;
	
	String label;
	public ActionLinkSpan(SuccessPageActivity activity, String label) {
		this.activity = activity;
		this.label = label;
	}
	
	public void onClick(View widget) {
		SuccessPageActivity.showDownloadDialog(activity);
	}
	
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0Xff00a0e8);
		ds.setUnderlineText(false);
	}
}
