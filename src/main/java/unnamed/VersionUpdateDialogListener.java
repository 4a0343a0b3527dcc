/*
 * Dialog callbacks that hold version check results: the left button asks the main activity to open
 * its upgrade dialog with that information, and the right button does nothing.
 */
package unnamed;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.customview.CMyDialog.ClickDialog;
import com.valnolor.wqb.model.VersionCheckRes;

public class VersionUpdateDialogListener implements ClickDialog {

	// 支付控制器对象
	final MainActivity activity;

	// 版本信息
	VersionCheckRes versionInfo;

	public VersionUpdateDialogListener(MainActivity activity,
			VersionCheckRes versionInfo) {
		this.activity = activity;
		this.versionInfo = versionInfo;
	}

	public void clickLeft() {
		MainActivity.invokeUpgradeDialog(activity, versionInfo);
	}

	public void clickRight() {
	}
}
