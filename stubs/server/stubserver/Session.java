/*
 * Part of the stand-in for the payment server (test code, not the real server): one client session,
 * named by the JSESSIONID cookie.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Session {
	public final String id;
	public final Map<String, Object> attrs = new ConcurrentHashMap<String, Object>();

	public Session(String id) {
		this.id = id;
	}
}
