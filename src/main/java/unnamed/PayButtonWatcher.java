/*
 * Text watcher that enables the pay button only while the SMS code is exactly 6 characters and the
 * mobile number exactly 11.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.FristUserCrediteActivity;

public class PayButtonWatcher implements TextWatcher {

	// 预授信控制器对象
	final FristUserCrediteActivity activity;

	public PayButtonWatcher(FristUserCrediteActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {

		// Both fields are read afresh whichever one changed, so e.g. a 6-character code with a
		// 10-digit number keeps the button disabled.
		if (FristUserCrediteActivity.getSmsCodeView(activity).getText()
				.length() == 6
				&& FristUserCrediteActivity.getMobileNumberView(activity)
						.getText().length() == 11) {
			activity.findViewById(R.id.payButton).setEnabled(true);
		} else {
			activity.findViewById(R.id.payButton).setEnabled(false);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
