package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.LoginActivity;

public class LoginTextWatcher implements TextWatcher {
	final LoginActivity activity;

	public LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit. Next step is enabled only when the password field has text and
		// the account is a phone number (ValidateUtil.isPhoneNumber). Failing either disables it.
		if (!"".equals(LoginActivity.getPwdEdit(activity).getText()) && ValidateUtil.isPhoneNumber(LoginActivity.getAccountEdit(activity).getText())) {
			activity.findViewById(R.id.nextStepBtn).setEnabled(true);
		} else {
			activity.findViewById(R.id.nextStepBtn).setEnabled(false);
		}
	}

}
