/*
 * A NetworkTask bound to one URL, parameter map and result class, whose background fetch is a
 * single HttpHelper post; a null from post reaches the callback unchanged.
 */
package unnamed;

import java.util.HashMap;

class RequestTask extends NetworkTask {

	final NetworkProxy proxy;
	final String url;
	final HashMap params;
	final Class resultType;

	RequestTask(NetworkProxy proxy, String funcId,
			NetworkCallback callback, String url,
			HashMap params, Class resultType) {
		super(funcId, callback);
		this.proxy = proxy;
		this.url = url;
		this.params = params;
		this.resultType = resultType;
	}

	@Override
	protected Object fetchData() {
		return HttpHelper.getInstance().post(url, params, resultType);
	}

}
