/*
 * Checks the phone field of the password recovery screen when it loses focus, showing the error
 * note for an invalid number; gaining focus hides the note, and a valid number leaves it as it is.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.FindPwdFristActivity;

public class FindPwdPhoneFocusListener implements FocusChange{
	final FindPwdFristActivity activity;
	
	public FindPwdPhoneFocusListener(FindPwdFristActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			FindPwdFristActivity.getPhoneEdit(activity).hideErrNote();
		} else {
			if(!ValidateUtil.isPhoneNumber(FindPwdFristActivity.getPhoneEdit(activity).getText())) {
				FindPwdFristActivity.getPhoneEdit(activity).showErrNote();
			}
		}
	}
}
