/*
 * Broadcast receiver that makes the credit activity refresh its quota when a com.share.success
 * broadcast arrives; any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valnolor.wqb.creditpay.AdvanceCrediteActivity;

public class ShareSuccessReceiver extends BroadcastReceiver {

	final AdvanceCrediteActivity activity;
	
	public ShareSuccessReceiver(AdvanceCrediteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.share.success".equals(action)) {
			AdvanceCrediteActivity.refreshQuota(activity);
		}
	}
	
	

}
