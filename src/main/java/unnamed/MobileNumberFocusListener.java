/*
 * Focus callback for the mobile number field of FristUserCrediteActivity, fetched through the
 * static getMobileNumberView accessor each time rather than taken from mView, and checked with
 * ValidateUtil.isPhoneNumber.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.creditpay.FristUserCrediteActivity;
import com.valnolor.wqb.customview.CEditText.FocusChange;

/**
 * This validates the mobile-number field as a phone number when it loses
 * focus. Gaining focus only hides the error note.
 */
public class MobileNumberFocusListener implements FocusChange {

	// 预授信控制器对象
	final FristUserCrediteActivity activity;

	public MobileNumberFocusListener(FristUserCrediteActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View mView, boolean isFocus) {
		// 获得焦点的时候隐藏错误提示
		if (isFocus) {
			FristUserCrediteActivity.getMobileNumberView(activity).hideErrNote();
			// 失去焦点，验证表单是否合法
		} else {
			// A pass hides any note left by an earlier failed check; a failure shows the note
			// whose text the CEditText took from its errNote attribute.
			if (ValidateUtil.isPhoneNumber(FristUserCrediteActivity.getMobileNumberView(activity).getText())) {
				FristUserCrediteActivity.getMobileNumberView(activity).hideErrNote();
			} else {
				FristUserCrediteActivity.getMobileNumberView(activity).showErrNote();
			}
		}

	}
}
