/*
 * Validates the name field of BindingCardSecondActivity when a CEditText forwards a focus change,
 * fetching the field each time through the activity's static getNameEdit accessor and checking it
 * with ValidateUtil.hasMinLength.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class BindingCardNameFocusListener implements FocusChange {
	final BindingCardSecondActivity activity;
	
	public BindingCardNameFocusListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * This acts on the name field whatever v is. Gaining focus hides its error note. Losing focus
	 * shows the note unless hasMinLength accepts the text.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			BindingCardSecondActivity.getNameEdit(activity).hideErrNote();
		} else {
			// CEditText.getText never returns null, so hasMinLength always receives a string,
			// possibly empty.
			if(ValidateUtil.hasMinLength(BindingCardSecondActivity.getNameEdit(activity).getText())) {
				BindingCardSecondActivity.getNameEdit(activity).hideErrNote();
			} else {
				BindingCardSecondActivity.getNameEdit(activity).showErrNote();
			}
		}
	}
}
