/*
 * Static wrappers that pass a tag and message to android.util.Log at info and error level.
 */
package unnamed;

import android.util.Log;

/**
 * 用于日志的处理
 */
public class LogHelper {

	public static void logInfo(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, msg);
	}
}
