/*
 * Reads the password through SetPwdActivity's static getPwdEdit accessor after every edit; the 6
 * is a pure length count, with no check of which characters were typed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.SetPwdActivity;

/**
 * Enables the pay button only while the password field holds at least 6 characters, as
 * FindPwdSetTextWatcher does on the same layout.
 */
public class PwdWatcher implements TextWatcher {
	final SetPwdActivity activity;

	public PwdWatcher(SetPwdActivity activity) {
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
		// For example, five characters disable the button and the sixth enables it; longer input
		// keeps it enabled.
		if (SetPwdActivity.getPwdEdit(activity).getText().length() < 6) {
			activity.findViewById(R.id.promptlyPayBtn).setEnabled(false);
		} else {
			activity.findViewById(R.id.promptlyPayBtn).setEnabled(true);
		}
	}

}
