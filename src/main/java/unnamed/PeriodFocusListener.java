/*
 * Validates the card validity period field on focus changes. Focusing it clears the error note and
 * shows the period hint image. Leaving it keeps that state for a four-digit value; otherwise it
 * shows the error note and hides the image with INVISIBLE, so the layout does not shift.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class PeriodFocusListener implements FocusChange {
	final BindingCardSecondActivity activity;
	
	public PeriodFocusListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			BindingCardSecondActivity.getPeriodValidityEdit(activity).hideErrNote();
			activity.findViewById(R.id.periodImg).setVisibility(View.VISIBLE);
		} else {
			if(ValidateUtil.isFourDigits(BindingCardSecondActivity.getPeriodValidityEdit(activity).getText())) {
				BindingCardSecondActivity.getPeriodValidityEdit(activity).hideErrNote();
				activity.findViewById(R.id.periodImg).setVisibility(View.VISIBLE);
			} else {
				BindingCardSecondActivity.getPeriodValidityEdit(activity).showErrNote();
				activity.findViewById(R.id.periodImg).setVisibility(View.INVISIBLE);
			}
		}
	}
}
