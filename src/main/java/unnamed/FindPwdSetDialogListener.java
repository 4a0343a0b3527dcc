/*
 * Handles the two buttons of a dialog shown by FindPwdSetActivity: the left button returns to
 * LoginActivity with the current order info, and the right button does nothing.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.wqb.customview.CMyDialog.ClickDialog;
import com.valnolor.wqb.quickpay.FindPwdSetActivity;
import com.valnolor.wqb.quickpay.LoginActivity;

public class FindPwdSetDialogListener implements ClickDialog{
	final FindPwdSetActivity activity;

	public FindPwdSetDialogListener(FindPwdSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickRight() {
	}

	@Override
	public void clickLeft() {
		Intent intent = new Intent(activity,LoginActivity.class);
		// If a LoginActivity is already in the task, the activities above it are finished, so the
		// password screens do not remain on the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("orderInfo",FindPwdSetActivity.getOrderInfo(activity));
		activity.startActivity(intent);
	}

}
