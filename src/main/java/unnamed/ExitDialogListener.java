/*
 * Dialog callbacks for the credit activity: the left button finishes that activity and the right
 * button does nothing.
 */
package unnamed;

import com.valnolor.wqb.creditpay.FristUserCrediteActivity;
import com.valnolor.wqb.customview.CMyDialog.ClickDialog;

public class ExitDialogListener implements ClickDialog {

	// 预授信控制器对象
	final FristUserCrediteActivity activity;

	public ExitDialogListener(FristUserCrediteActivity activity) {
		this.activity = activity;
	}

	public void clickLeft() {
		activity.finish();
	}

	public void clickRight() {
	}
}
