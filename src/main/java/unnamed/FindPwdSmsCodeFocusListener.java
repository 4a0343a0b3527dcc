/*
 * Focus callback that checks the SMS code field of FindPwdFristActivity, reached through its
 * static getSmsCodeEdit accessor, with ValidateUtil.isSixDigits.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.FindPwdFristActivity;

public class FindPwdSmsCodeFocusListener implements FocusChange {
	final FindPwdFristActivity activity;
	
	public FindPwdSmsCodeFocusListener(FindPwdFristActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * This acts on the SMS code field. A note shown for a code that is not six digits is cleared
	 * only when the field regains focus.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			FindPwdFristActivity.getSmsCodeEdit(activity).hideErrNote();
		} else {
			// A valid code changes nothing, which suffices because gaining focus has already
			// hidden the note.
			if(!ValidateUtil.isSixDigits(FindPwdFristActivity.getSmsCodeEdit(activity).getText())) {
				FindPwdFristActivity.getSmsCodeEdit(activity).showErrNote();
			}
		}
	}
}
