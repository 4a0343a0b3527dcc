/*
 * Keeps the next-step button in step with the agreement checkbox: the button is enabled only while
 * the box is checked and checkInput accepts the form, so unchecking always disables it.
 */
package unnamed;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CCheckBox.OnCheckListener;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class AgreementCheckListener implements OnCheckListener {
	final BindingCardSecondActivity activity;
	
	public AgreementCheckListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}
	
	public void checkListener(boolean isCheck) {
		activity.findViewById(R.id.nextStepBtn).setEnabled(isCheck && BindingCardSecondActivity.checkInput(activity));
	}
}
