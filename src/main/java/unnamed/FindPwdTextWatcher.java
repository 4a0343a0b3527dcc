/*
 * Enables the next-step button on the password recovery screen only when the SMS code is six
 * digits and the phone number is valid. afterTextChanged reads both fields itself, so the result
 * does not depend on which field fired the change.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.FindPwdFristActivity;

public class FindPwdTextWatcher implements TextWatcher {
	final FindPwdFristActivity activity;

	public FindPwdTextWatcher(FindPwdFristActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable e) {
		if(ValidateUtil.isSixDigits(FindPwdFristActivity.getSmsCodeEdit(activity).getText()) && ValidateUtil.isPhoneNumber(FindPwdFristActivity.getPhoneEdit(activity).getText())) {
			activity.findViewById(R.id.nextStepBtn).setEnabled(true);
		} else {
			activity.findViewById(R.id.nextStepBtn).setEnabled(false);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
