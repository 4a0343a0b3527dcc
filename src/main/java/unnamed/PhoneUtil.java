/*
 * Phone helpers: placing a call through an intent, checking that a ready SIM and an available
 * network both exist, and showing a long toast when a call cannot be made.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class PhoneUtil {
	/** 拨打电话 */
	public static void dial(String number, Context context) {
		// ACTION_CALL dials at once without showing the dialer, which on Android needs the
		// CALL_PHONE permission; number is appended after "tel:" without encoding.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ number));
		context.startActivity(intent);
	}

	/** 获取是否存在SIM卡，并且 已经可以联网 */
	public static boolean isSimReady(Context context) {
		boolean ready = false;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			// No active network gives null and so false; a SIM in any state other than READY skips
			// the network check.
			ready = (info != null && info.isAvailable());
		}
		return ready;
	}

	/** 弹出无法拨打电话的Toast */
	public static void showDialFailedToast(Context context) {
		String message = "无法拨打电话，请确认拨打电话功能是否正常";
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
