/*
 * Dialog callbacks for the upgrade activity: the right button exits it with a cancellation result
 * (code 200002 and the pay_cancel message), and the left button does nothing.
 */
package unnamed;

import com.valnolor.wqb.R;
import com.valnolor.wqb.UpgradeActivity;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CMyDialog.ClickDialog;
import com.valnolor.wqb.model.ResultRes;

public class UpgradeCancelDialogListener implements ClickDialog {

	// 支付控制器对象
	final UpgradeActivity activity;

	public UpgradeCancelDialogListener(UpgradeActivity activity) {
		this.activity = activity;
	}

	public void clickLeft() {
	}

	public void clickRight() {
		ResultRes result = new ResultRes();
		result.head = new Head();
		result.head.code = 200002;
		result.head.msg = activity.getString(R.string.pay_cancel);
		activity.exit(result);
	}
}
