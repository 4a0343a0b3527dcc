/*
 * Validates the CVV field on focus changes. Gaining focus clears any error note and shows the CVV
 * hint image. Losing focus keeps that state only for a three-digit entry; otherwise it shows the
 * error note and hides the image with INVISIBLE, which keeps the image's space.
 */
package unnamed;

import android.view.View;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CEditText.FocusChange;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class CvvFocusListener implements FocusChange {
	final BindingCardSecondActivity activity;
	
	public CvvFocusListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			BindingCardSecondActivity.getCvvCodeEdit(activity).hideErrNote();
			activity.findViewById(R.id.cvvImg).setVisibility(View.VISIBLE);
		} else {
			if(ValidateUtil.isThreeDigits(BindingCardSecondActivity.getCvvCodeEdit(activity).getText())) {
				BindingCardSecondActivity.getCvvCodeEdit(activity).hideErrNote();
				activity.findViewById(R.id.cvvImg).setVisibility(View.VISIBLE);
			} else {
				BindingCardSecondActivity.getCvvCodeEdit(activity).showErrNote();
				activity.findViewById(R.id.cvvImg).setVisibility(View.INVISIBLE);
			}
		}
		
	}
}
