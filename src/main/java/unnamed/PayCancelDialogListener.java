/*
 * Dialog callbacks for the main payment activity: the left button ends it with a cancellation
 * result, and the right button does nothing.
 */
package unnamed;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CMyDialog.ClickDialog;
import com.valnolor.wqb.model.ResultRes;

public class PayCancelDialogListener implements ClickDialog {

	// 支付控制器对象
	final MainActivity activity;

	public PayCancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	public void clickLeft() {
		ResultRes result = new ResultRes();
		result.head = new Head();
		// Same code and message that UpgradeCancelDialogListener sends from its right button.
		result.head.code = 200002;
		result.head.msg = activity.getString(R.string.pay_cancel);
		activity.exit(result);
	}

	public void clickRight() {
	}
}
