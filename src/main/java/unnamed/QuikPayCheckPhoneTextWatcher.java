/*
 * Recomputes the next-step button of QuikPayCheckPhoneActivity after each edit, reading the code
 * through the static getSmsCodeEdit accessor and checking it with ValidateUtil.isSixDigits.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.QuikPayCheckPhoneActivity;

/**
 * Enables the next-step button only while the SMS code field holds six digits.
 */
public class QuikPayCheckPhoneTextWatcher implements TextWatcher {
	final QuikPayCheckPhoneActivity activity;

	public QuikPayCheckPhoneTextWatcher(QuikPayCheckPhoneActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only afterTextChanged acts; the other callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The code comes from the field itself, not from s.
		if (ValidateUtil.isSixDigits(QuikPayCheckPhoneActivity.getSmsCodeEdit(activity).getText())) {
			// The state is set on every edit, so deleting one digit from a valid code disables the
			// button again.
			activity.findViewById(R.id.nextStepBtn).setEnabled(true);
		} else {
			activity.findViewById(R.id.nextStepBtn).setEnabled(false);
		}
	}

}
