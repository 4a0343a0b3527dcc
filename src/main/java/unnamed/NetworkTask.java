/*
 * Runs fetchData on an AsyncTask background thread and passes its result with funcId to the
 * callback on the main thread. runRequest turns any exception from fetchData into a logged null,
 * so the callback sees null both for failure and for an empty result.
 */
package unnamed;

import android.os.AsyncTask;

public abstract class NetworkTask extends AsyncTask<Void, Void, Object> {
	private String funcId;
	private NetworkCallback callback;

	public NetworkTask(String funcId, NetworkCallback callback) {
		this.funcId = funcId;
		this.callback = callback;
	}

	protected Object runRequest(Void... params) {
		Object result = null;
		try {
			result = fetchData();
		} catch (Exception e) {
			LogHelper.logError("NetworkTask", "" + e);
		}
		if (result == null) {
			LogHelper.logError("NetworkTask", "Service Result null.");
		}
		return result;
	}

	@Override
	protected Object doInBackground(Void... params) {
		return runRequest(params);
	}

	protected abstract Object fetchData();

	@Override
	protected void onPostExecute(Object result) {
		// With no callback the result is dropped and only the absence is logged.
		if (callback != null) {
			callback.onResult(funcId, result);
		} else {
			LogHelper.logError("NetworkTask", "NetworkCallBack is null");
		}
	}

}
