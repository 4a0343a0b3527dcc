/*
 * After every edit it recomputes the credit screen from the mobile number field. Exactly 11
 * characters enable the send button unless a countdown timer exists and clear the SMS code; then a
 * number equal to the stored mobile shows the usable limit and enables paying, while any other
 * number shows the SMS code entry instead. Any other length disables both send and pay.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.FristUserCrediteActivity;

/**
 * Reacts to edits of the mobile-number field.
 */
public class MobileNumberWatcher implements TextWatcher {

	// 预授信控制器对象
	final FristUserCrediteActivity activity;

	public MobileNumberWatcher(FristUserCrediteActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {
		// 手机号码输入框里面是否是11位
		if (FristUserCrediteActivity.getMobileNumberView(activity)
				.getText().length() == 11) {
			// A non-null countdown timer keeps the send button disabled even for a complete
			// number.
			if (FristUserCrediteActivity.getCountDownTimer(activity) != null) {
				activity.findViewById(R.id.sendSms).setEnabled(false);
			} else {
				activity.findViewById(R.id.sendSms).setEnabled(true);
			}
			// Cleared on each complete number so that a code typed for a previous number does not
			// carry over.
			FristUserCrediteActivity.getSmsCodeView(activity).setText("");
			// 是否为默认手机号码
			if (FristUserCrediteActivity.getMobileNumberView(activity)
					.getText().equals(FristUserCrediteActivity.getUserInfoStore(activity).getSaveMobile())
					&& !"".equals(FristUserCrediteActivity
							.getUserInfoStore(activity).getSaveMobile())) {
				activity.findViewById(R.id.usableLimit).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.smsCodeLayout)
						.setVisibility(View.GONE);
				// Paying needs no SMS code when the number matches the stored one, e.g. typing the
				// last digit of the stored number hides smsCodeLayout and enables pay.
				FristUserCrediteActivity.getPayButton(activity).setEnabled(true);
			} else {
				activity.findViewById(R.id.usableLimit)
						.setVisibility(View.GONE);
				activity.findViewById(R.id.smsCodeLayout).setVisibility(
						View.VISIBLE);
			}
		} else {
			// With an incomplete number, both sending and paying stay disabled.
			activity.findViewById(R.id.sendSms).setEnabled(false);
			activity.findViewById(R.id.payButton).setEnabled(false);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
