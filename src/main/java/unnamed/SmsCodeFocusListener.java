/*
 * Focus callback for the SMS-code field: every call fetches the field afresh through
 * FristUserCrediteActivity.getSmsCodeView, so the note it shows or hides is always on the field
 * the activity holds now.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.creditpay.FristUserCrediteActivity;
import com.valnolor.wqb.customview.CEditText.FocusChange;

/**
 * Validates the SMS-code field: it must pass isSixDigits when focus
 * leaves. Gaining focus hides the error note.
 */
public class SmsCodeFocusListener implements FocusChange {

	// 预授信控制器对象
	final FristUserCrediteActivity activity;

	public SmsCodeFocusListener(FristUserCrediteActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View mView, boolean isFocus) {
		// 获得焦点的时候隐藏错误提示
		if (isFocus) {
			FristUserCrediteActivity.getSmsCodeView(activity).hideErrNote();
			// 失去焦点，验证表单是否合法
		} else {
			// The check runs only on blur, so a half-typed code is never flagged while it is still
			// being entered.
			if (ValidateUtil.isSixDigits(FristUserCrediteActivity.getSmsCodeView(activity).getText())) {
				FristUserCrediteActivity.getSmsCodeView(activity).hideErrNote();
			} else {
				FristUserCrediteActivity.getSmsCodeView(activity).showErrNote();
			}
		}
	}
}
