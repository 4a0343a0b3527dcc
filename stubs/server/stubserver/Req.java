/*
 * Part of the stand-in for the payment server (test code, not the real server): one form request as
 * an operation sees it.
 */
package stubserver;

import java.util.Map;

public class Req {
	public final Map<String, String> params;
	/** null only for the test-only "stub." control calls */
	public final Session session;
	public final StubServer server;

	public Req(Map<String, String> params, Session session, StubServer server) {
		this.params = params;
		this.session = session;
		this.server = server;
	}

	/** param or null */
	public String get(String name) {
		return params.get(name);
	}

	/** the order for param "token" (null when unknown) */
	public Order order() {
		String token = get("token");
		return token == null ? null : server.orders.get(token);
	}
}
