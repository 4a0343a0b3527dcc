/*
 * Runs one background request and hands its outcome back as an Android Message. request starts a
 * RequestTask that reports to onResult on the main thread. onResult packs the result into a Bundle
 * and sends it through ProxyHandler to the MessageCallback. With what 0 the Bundle carries
 * "json_result" and "funcid"; with what 1 it carries only "funcid".
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.HashMap;

public class NetworkProxy implements NetworkCallback {
	private boolean started;
	private NetworkTask task;
	/**
	 * Field initializers run before the constructor body, so handler is still null here and
	 * getHandler creates a ProxyHandler bound to the constructing thread's Looper.
	 */
	private Handler handler = getHandler();

	MessageCallback callback;

	public NetworkProxy(MessageCallback callback) {
		this.callback = callback;
	}

	public Handler getHandler() {
		if (handler == null) {
			handler = new ProxyHandler(this);
		}
		return handler;
	}

	@Override
	public void onResult(String funcid, Object result) {
		if (handler == null) {
			LogHelper.logInfo("NetworkProxy", "handle is null");
		} else {
			Message message;
			if (result == null) {
				message = handler.obtainMessage(1, null);
				Bundle bundle = new Bundle();
				bundle.putString("funcid", funcid);
				message.setData(bundle);
			} else {
				message = handler.obtainMessage(0, null);
				Bundle bundle = new Bundle();
				// The result must implement Serializable, or this cast throws ClassCastException.
				bundle.putSerializable("json_result", (Serializable) result);
				bundle.putString("funcid", funcid);
				message.setData(bundle);
			}
			handler.sendMessage(message);
		}
	}

	public void request(String url, String funcid,
			HashMap<String, String> params, Class<?> cls) {
		// started is never reset, so each proxy sends at most one request and later calls are
		// ignored.
		if (!started) {
			started = true;
			task = new RequestTask(this, funcid, this, url, params, cls);
			task.execute(new Void[0]);
		}
	}

}
