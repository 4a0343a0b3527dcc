package unnamed;

import android.view.View;

import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.LoginActivity;

public class LoginFocusChangeListener implements FocusChange{
	final LoginActivity activity;

	public LoginFocusChangeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus always clears the account error note. Losing focus shows it only when
		// ValidateUtil.isPhoneNumber rejects the text.
		if (hasFocus) {
			LoginActivity.getAccountEdit(activity).hideErrNote();
		} else {
			String account = LoginActivity.getAccountEdit(activity).getText();
			if (!ValidateUtil.isPhoneNumber(account)) {
				LoginActivity.getAccountEdit(activity).showErrNote();
			}
		}
	}
	
}
