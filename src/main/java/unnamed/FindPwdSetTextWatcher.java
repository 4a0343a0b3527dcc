/*
 * Enables FindPwdSetActivity's pay button only while its password field holds at least six
 * characters, and reevaluates after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.FindPwdSetActivity;

public class FindPwdSetTextWatcher implements TextWatcher{
	final FindPwdSetActivity activity;

	public FindPwdSetTextWatcher(FindPwdSetActivity activity) {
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
		// Checks the activity's password field rather than s. Five characters keeps the button
		// disabled, and six or more enables it.
		if (FindPwdSetActivity.getPwdEdit(activity).getText().length() < 6) {
			activity.findViewById(R.id.promptlyPayBtn).setEnabled(false);
		} else {
			activity.findViewById(R.id.promptlyPayBtn).setEnabled(true);
		}
	}
	
}
