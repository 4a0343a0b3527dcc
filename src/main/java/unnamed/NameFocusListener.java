/*
 * Checks the name field of the real-name screen on blur with ValidateUtil.hasMinLength, hiding the
 * error note when the value passes and showing it otherwise. Focusing the field always hides the
 * note.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.creditpay.RealnameIdentificationActivity;
import com.valnolor.wqb.customview.CEditText.FocusChange;

public class NameFocusListener implements FocusChange{
	final RealnameIdentificationActivity activity;
	
	public NameFocusListener(RealnameIdentificationActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			RealnameIdentificationActivity.getNameView(activity).hideErrNote();
		} else {
			if(ValidateUtil.hasMinLength(RealnameIdentificationActivity.getNameView(activity).getText())) {
				RealnameIdentificationActivity.getNameView(activity).hideErrNote();
			} else {
				RealnameIdentificationActivity.getNameView(activity).showErrNote();
			}
		}
	}
}
