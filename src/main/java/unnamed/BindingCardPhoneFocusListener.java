/*
 * Validates the phone field of BindingCardSecondActivity when a CEditText forwards a focus change,
 * fetching it each time through the static getPhoneEdit accessor.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class BindingCardPhoneFocusListener implements FocusChange {
	final BindingCardSecondActivity activity;
	
	public BindingCardPhoneFocusListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}

	/**
	 * This acts on the phone field whatever v is. Gaining focus hides its error note. Losing focus
	 * shows the note unless isPhoneNumber accepts the text.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			BindingCardSecondActivity.getPhoneEdit(activity).hideErrNote();
		} else {
			// A valid number clears any note left from an earlier failed check, so a corrected
			// entry stops showing the error once focus leaves.
			if(ValidateUtil.isPhoneNumber(BindingCardSecondActivity.getPhoneEdit(activity).getText())) {
				BindingCardSecondActivity.getPhoneEdit(activity).hideErrNote();
			} else {
				BindingCardSecondActivity.getPhoneEdit(activity).showErrNote();
			}
		}
	}
}
