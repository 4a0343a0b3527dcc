/*
 * Handler that shows the main activity's error dialog with the down_error_again and pay_fail
 * strings when a DOWN_ERROR message arrives; every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CLoadDialog;

public class PayErrorHandler extends Handler {

	// 活动对象
	final MainActivity activity;

	public PayErrorHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 数据下载出错
		case CLoadDialog.DOWN_ERROR:
			MainActivity.invokeErrorDialog(activity,
					activity.getString(R.string.down_error_again),
					activity.getString(R.string.pay_fail));
			break;
		}
	}
}
