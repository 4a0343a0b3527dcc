/*
 * Receives each Message that ProxyHandler forwards, on that handler's thread.
 */
package unnamed;

import android.os.Message;

public interface MessageCallback {
	void callBack(Message msg);
}
