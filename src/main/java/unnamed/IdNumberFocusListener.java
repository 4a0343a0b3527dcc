/*
 * Validates the ID number field of the real-name screen on blur: a value accepted by
 * ValidateUtil.isIdCard hides the error note and any other value shows it. Focusing the field
 * always hides the note so the user can edit.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.creditpay.RealnameIdentificationActivity;
import com.valnolor.wqb.customview.CEditText.FocusChange;

public class IdNumberFocusListener implements FocusChange{
	final RealnameIdentificationActivity activity;
	
	public IdNumberFocusListener(RealnameIdentificationActivity activity) {
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			RealnameIdentificationActivity.getIdNumberView(activity).hideErrNote();
		} else {
			if(ValidateUtil.isIdCard(RealnameIdentificationActivity.getIdNumberView(activity).getText())) {
				RealnameIdentificationActivity.getIdNumberView(activity).hideErrNote();
			} else {
				RealnameIdentificationActivity.getIdNumberView(activity).showErrNote();
			}
		}
	}
}
