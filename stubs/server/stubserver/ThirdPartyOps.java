/*
 * Part of the stand-in for the payment server (test code, not the real server): the third-party
 * pays. payAlipay, payCaiFuTong and payUnionPay hand the app the parameters its payment SDK needs,
 * made from the session's order (the app sends no token with them); queryOrderStatus tells whether
 * the third party reported the order paid. A third party reports "paid" only for an order a test
 * set to pay (StubServer.setPaid); the order's extra keeps what was asked and what was reported.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ThirdPartyOps {

	static void install(StubServer s) {
		s.on("payAlipay", ThirdPartyOps::payAlipay);
		s.on("payCaiFuTong", ThirdPartyOps::payCaiFuTong);
		s.on("payUnionPay", ThirdPartyOps::payUnionPay);
		s.on("queryOrderStatus", ThirdPartyOps::queryOrderStatus);
	}

	/** body {info}: Alipay's order string for AliPay.pay */
	private static Json payAlipay(Req req) throws Exception {
		Order o = sessionOrder(req);
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		String content = "partner=\"" + merchantNo(o) + "\"&out_trade_no=\"" + o.orderNo + "\"&subject=\""
				+ o.business + "\"&body=\"" + o.merchant + "\"&total_fee=\"" + o.amount + "\"";
		String info = content + "&sign=\"" + hash(content) + "\"&sign_type=\"SHA-256\"";
		started(o, "支付宝", info);
		return StubServer.ok(Json.obj().put("info", info));
	}

	/** body {token, bargainor_id}: what TenpayServiceHelper.pay needs */
	private static Json payCaiFuTong(Req req) throws Exception {
		Order o = sessionOrder(req);
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		String tenpayToken = hash("tenpay:" + o.token + ":" + o.orderNo + ":" + o.amount).substring(0, 32);
		started(o, "财付通", tenpayToken);
		return StubServer.ok(Json.obj().put("token", tenpayToken).put("bargainor_id", merchantNo(o)));
	}

	/** body {payData, spId, sysProvide}: payData is the plugin's transaction number */
	private static Json payUnionPay(Req req) throws Exception {
		Order o = sessionOrder(req);
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		String tn = digits(hash("unionpay:" + o.token + ":" + o.orderNo + ":" + o.amount), 21);
		started(o, "银联支付", tn);
		return StubServer.ok(Json.obj().put("payData", tn).put("spId", digits(hash("sp:" + o.merchant), 4))
				.put("sysProvide", digits(hash("sys:" + o.merchant), 8)));
	}

	/**
	 * body {isSuccess YES/NO, payMode, orderTime (epoch ms of the pay request), businessName,
	 * signResBD {signature, signContent}}; YES only for an order a test set to pay.
	 */
	public static Json queryOrderStatus(Req req) throws Exception {
		Order o = req.order();
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		String isSuccess = o.paid ? "YES" : "NO";
		o.extra.put("thirdParty.reported", isSuccess);
		o.extra.merge("thirdParty.queries", "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
		if (o.paid)
			o.status = "paid";
		String payMode = o.extra.get("thirdParty.payMode");
		String signContent = "orderNo=" + o.orderNo + "&amount=" + o.amount + "&payMode=" + payMode + "&isSuccess="
				+ isSuccess;
		return StubServer.ok(Json.obj().put("isSuccess", isSuccess).put("payMode", payMode)
				.put("orderTime", o.extra.get("thirdParty.time")).put("businessName", o.business)
				.put("signResBD", Json.obj().put("signature", hash(o.token + "&" + signContent))
						.put("signContent", signContent)));
	}

	/** the order this session's recvMerchantInfo made (key "order"), or the one param token names */
	private static Order sessionOrder(Req req) {
		Order o = req.order();
		if (o == null && req.session != null && req.session.attrs.get("order") instanceof Order)
			o = (Order) req.session.attrs.get("order");
		return o;
	}

	private static void started(Order o, String payMode, String sdkParams) {
		o.extra.put("thirdParty.payMode", payMode);
		o.extra.put("thirdParty.params", sdkParams);
		o.extra.put("thirdParty.time", String.valueOf(System.currentTimeMillis()));
		o.extra.put("thirdParty.reported", "NO");
		o.extra.put("thirdParty.queries", "0");
	}

	private static String merchantNo(Order o) throws Exception {
		return "19" + digits(hash("merchant:" + o.merchant), 8);
	}

	private static String hash(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	/** n decimal digits made from a hex hash */
	private static String digits(String hex, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; sb.length() < n; i++)
			sb.append(Character.digit(hex.charAt(i % hex.length()), 16) % 10);
		return sb.toString();
	}
}
