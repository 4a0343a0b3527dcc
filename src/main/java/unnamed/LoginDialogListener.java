/*
 * Dialog callbacks for LoginActivity: the right button opens FindPwdFristActivity with the current
 * order info under "orderInfo", and the left button does nothing.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.wqb.customview.CMyDialog.ClickDialog;
import com.valnolor.wqb.quickpay.FindPwdFristActivity;
import com.valnolor.wqb.quickpay.LoginActivity;

public class LoginDialogListener implements ClickDialog{
	final LoginActivity activity;

	public LoginDialogListener(LoginActivity activity) {
		this.activity = activity;
	}


	@Override
	public void clickRight() {
		Intent intent = new Intent(activity, FindPwdFristActivity.class);
		intent.putExtra("orderInfo", LoginActivity.getOrderInfo(activity));
		activity.startActivity(intent);
	}

	@Override
	public void clickLeft() {
	}
	
}
