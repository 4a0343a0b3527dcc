/*
 * On an editor action, moves focus to the validity period field when its container periodValidityL
 * is visible and reports the action as handled. When the container is hidden or gone it returns
 * false, so the default editor behavior applies.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class PeriodEditorActionListener implements OnEditorActionListener {
	final BindingCardSecondActivity activity;
	
	public PeriodEditorActionListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(activity.findViewById(R.id.periodValidityL).getVisibility() == View.VISIBLE) {
			BindingCardSecondActivity.getPeriodValidityEdit(activity).requestFocus();
			return true;
		}
		return false;
	}
}
