/*
 * Re-reads the name through the activity's static getNameView accessor after every edit rather
 * than using the Editable passed in, so the button follows the field's full current text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.RealnameIdentificationActivity;

/**
 * Watches the name field: the identify button is enabled only while the name passes
 * ValidateUtil.hasMinLength. The ID number is checked when the button is pressed.
 */
public class NameWatcher implements TextWatcher {
	final RealnameIdentificationActivity activity;

	public NameWatcher(RealnameIdentificationActivity activity) {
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
		// getText never returns null, so an emptied field simply fails hasMinLength and disables
		// the button.
		if (ValidateUtil.hasMinLength(RealnameIdentificationActivity.getNameView(activity).getText())) {
			activity.findViewById(R.id.realIdentification).setEnabled(true);
		} else {
			activity.findViewById(R.id.realIdentification).setEnabled(false);
		}
	}

}
