/*
 * Focus callback for the ID card field of BindingCardSecondActivity, fetched each time through the
 * static getIdCardEdit accessor and checked with ValidateUtil.isIdCard.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class IdCardFocusListener implements FocusChange{
	final BindingCardSecondActivity activity;
	
	public IdCardFocusListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}

	/**
	 * This acts on the ID card field whatever v is. Gaining focus hides its error note. Losing
	 * focus shows the note unless isIdCard accepts the text.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			BindingCardSecondActivity.getIdCardEdit(activity).hideErrNote();
		} else {
			// Validation runs only when focus is lost, so the note stays hidden while the user is
			// still typing.
			if(ValidateUtil.isIdCard(BindingCardSecondActivity.getIdCardEdit(activity).getText())) {
				BindingCardSecondActivity.getIdCardEdit(activity).hideErrNote();
			} else {
				BindingCardSecondActivity.getIdCardEdit(activity).showErrNote();
			}
		}
	}
}
