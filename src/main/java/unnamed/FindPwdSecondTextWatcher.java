/*
 * Enables the next-step button of FindPwdSecondActivity only while its ID-card field holds at
 * least 15 characters, and rechecks after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.FindPwdSecondActivity;

public class FindPwdSecondTextWatcher implements TextWatcher{
	final FindPwdSecondActivity activity;

	public FindPwdSecondTextWatcher(FindPwdSecondActivity activity) {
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
		// Reads the ID-card field from the activity rather than s. For example, 14 characters
		// disables the button, while 15 or 18 enables it.
		if (FindPwdSecondActivity.getIdCardEdit(activity).getText().length() < 15) {
			activity.findViewById(R.id.nextStepBtn).setEnabled(false);
		} else {
			activity.findViewById(R.id.nextStepBtn).setEnabled(true);
		}
	}
	
}
