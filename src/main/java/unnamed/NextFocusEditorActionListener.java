/*
 * Moves focus to the CVV field on any editor action, whatever the action id. It returns true, so
 * the action counts as handled and the default behavior does not run.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class NextFocusEditorActionListener implements OnEditorActionListener{
	final BindingCardSecondActivity activity;
	
	public NextFocusEditorActionListener(BindingCardSecondActivity activity) {
		this.activity = activity;
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		BindingCardSecondActivity.getCvvCodeEdit(activity).requestFocus();
		return true;
	}
}
