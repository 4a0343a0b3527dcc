/*
 * Part of the stand-in for the payment server (test code, not the real server): one merchant order,
 * made by recvMerchantInfo and kept in StubServer.orders under its token.
 */
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Order {
	public String token, merchant, business, amount, orderNo;
	/** true only after a test called StubServer.setPaid(token, true): every payment is unpaid otherwise */
	public boolean paid;
	/** area code may record "paid"/"failed"/"processing" */
	public String status = "unpaid";
	/** area-specific record (e.g. what a third party reported) */
	public final Map<String, String> extra = new ConcurrentHashMap<String, String>();
}
