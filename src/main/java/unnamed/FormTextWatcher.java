/*
 * Ignores which field changed and recomputes the next-step button from the activity's whole form
 * after each edit, so the result never depends on which field fired.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

/**
 * Shared by every field of the second binding step. Next-step is enabled only while the
 * agreement is checked and checkInput passes, the same rule AgreementCheckListener applies.
 */
public class FormTextWatcher implements TextWatcher {
	final BindingCardSecondActivity activity;

	public FormTextWatcher(BindingCardSecondActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and do
	 * nothing.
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
		// The short-circuit && skips checkInput entirely while the agreement box is unchecked.
		activity.findViewById(R.id.nextStepBtn).setEnabled(
				BindingCardSecondActivity.getAgreementCheck(activity).isChecked() && BindingCardSecondActivity.checkInput(activity));
	}

}
