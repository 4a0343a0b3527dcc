/*
 * Passes every message on to the proxy's MessageCallback on this handler's Looper thread, dropping
 * it while no callback is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ProxyHandler extends Handler {

	final NetworkProxy proxy;

	ProxyHandler(NetworkProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public void handleMessage(Message msg) {
		if (proxy.callback != null) {
			proxy.callback.callBack(msg);
		}
	}
}
