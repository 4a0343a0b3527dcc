/*
 * Part of the stand-in for the payment server (test code, not the real server). It replaces the
 * remote "aggre-sdk/safepay" service for tests and local runs: a form-POST endpoint on 127.0.0.1
 * dispatching by operationType, JSESSIONID sessions, the orders, GET /files/<name> downloads and the
 * test-only control calls ("stub.*", never sent by the app). Every order stays unpaid unless a test
 * calls setPaid(token, true). Area files add their operations through install(StubServer).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	/** head.code values of the app's unnamed.ResultCode */
	public static final int SUCCESS = 100, SESSION_TIMEOUT = 9999;
	/** recvMerchantInfo: orderInfo malformed / app signature check failed (MainActivity tests 4001) */
	public static final int BAD_ORDER = 2001, BAD_SIGNATURE = 4001;
	public static final int UNKNOWN_OPERATION = 1001, UNKNOWN_TOKEN = 2002;

	public interface Op {
		Json handle(Req req) throws Exception;
	}

	public final Map<String, Order> orders = new ConcurrentHashMap<String, Order>();
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	public final Map<String, Object> state = new ConcurrentHashMap<String, Object>();
	public String newestVersion = "1.0.3";
	public boolean forceUpgrade;

	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, Op> ops = new ConcurrentHashMap<String, Op>();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});

	/** 0 = a free port; binds 127.0.0.1 */
	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/aggre-sdk/safepay", this::safePay);
		http.createContext("/files/", this::file);
		http.setExecutor(pool);
		on("versionCheck", this::versionCheck);
		on("recvMerchantInfo", this::recvMerchantInfo);
		LogOps.install(this);
		ThirdPartyOps.install(this);
		CreditOps.install(this);
		CardOps.install(this);
		QuickPayOps.install(this);
	}

	public StubServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getSafePayUrl() {
		return "http://127.0.0.1:" + getPort() + "/aggre-sdk/safepay";
	}

	public String getFileUrl(String name) {
		return "http://127.0.0.1:" + getPort() + "/files/" + name;
	}

	public void on(String operationType, Op op) {
		ops.put(operationType, op);
	}

	public static Json reply(int code, String msg, Json body) {
		Json r = Json.obj().put("head", Json.obj().put("code", code).put("msg", msg));
		return body == null ? r : r.put("body", body);
	}

	public static Json ok(Json body) {
		return reply(SUCCESS, "成功", body);
	}

	public static Json err(int code, String msg) {
		return reply(code, msg, null);
	}

	/** makes a random 6-digit code, keeps it as the last one sent to mobile, prints it */
	public String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return code;
	}

	// ---- test-only control (also over HTTP as operationType stub.setPaid / stub.smsCode / stub.expireSessions)

	public void setPaid(String token, boolean paid) {
		Order o = token == null ? null : orders.get(token);
		if (o == null)
			throw new IllegalArgumentException("unknown order token " + token);
		o.paid = paid;
	}

	public String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** every existing session becomes unknown: its next request gets SESSION_TIMEOUT */
	public void expireSessions() {
		sessions.clear();
	}

	private Json control(String op, Req req) {
		if ("stub.setPaid".equals(op)) {
			if (req.order() == null)
				return err(UNKNOWN_TOKEN, "订单不存在");
			setPaid(req.get("token"), Boolean.parseBoolean(req.get("paid")));
			return ok(Json.obj().put("token", req.get("token")).put("paid", req.order().paid));
		} else if ("stub.smsCode".equals(op)) {
			String code = smsCode(req.get("mobile"));
			return code == null ? err(UNKNOWN_TOKEN, "未向该手机发送验证码")
					: ok(Json.obj().put("mobile", req.get("mobile")).put("smsCode", code));
		} else if ("stub.expireSessions".equals(op)) {
			expireSessions();
			return ok(null);
		}
		return err(UNKNOWN_OPERATION, "不支持的操作：" + op);
	}

	// ---- HTTP

	private void safePay(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", new byte[0]);
				return;
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
			String opName = String.valueOf(params.get("operationType"));
			Json res;
			if (opName.startsWith("stub.")) {
				res = control(opName, new Req(params, null, this));
			} else {
				String id = cookie(ex.getRequestHeaders().getFirst("Cookie"));
				Session session = id == null ? null : sessions.get(id);
				if (session == null) {
					// a new session for first contact; a stale cookie gets one too (so the app's
					// next checkout can go on), but this request times out
					session = new Session(randomHex(16));
					sessions.put(session.id, session);
					ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session.id + "; Path=/");
				}
				Op op = ops.get(opName);
				if (id != null && !id.equals(session.id))
					res = err(SESSION_TIMEOUT, "会话已过期，请重新发起支付");
				else if (op == null)
					res = err(UNKNOWN_OPERATION, "不支持的操作：" + opName);
				else
					res = op.handle(new Req(params, session, this));
			}
			send(ex, 200, "application/json;charset=UTF-8", res.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** GET /files/<name>: any *.apk name is offered, as small generated bytes (a zip header + padding) */
	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		if (!"GET".equals(ex.getRequestMethod()) || !name.endsWith(".apk") || name.contains("/")) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		byte[] data = new byte[4096];
		byte[] head = ("PK\3\4" + name).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(head, 0, data, 0, Math.min(head.length, data.length));
		send(ex, 200, "application/vnd.android.package-archive", data);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty())
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static String cookie(String header) {
		if (header != null)
			for (String c : header.split(";")) {
				c = c.trim();
				if (c.startsWith("JSESSIONID="))
					return c.substring("JSESSIONID=".length());
			}
		return null;
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	// ---- versionCheck, recvMerchantInfo

	/** body {type, url, newestVersion, releaseNotes}: "2" older + forceUpgrade, "1" older, "0" up to date */
	private Json versionCheck(Req req) {
		return ok(upgradeFields(Json.obj(), req.get("version")));
	}

	private Json upgradeFields(Json body, String version) {
		boolean older = compareVersions(version, newestVersion) < 0;
		return body.put("type", older ? (forceUpgrade ? "2" : "1") : "0")
				.put("url", getFileUrl("wqb-" + newestVersion + ".apk"))
				.put("newestVersion", newestVersion)
				.put("releaseNotes", "新版本" + newestVersion + "：\n1. 提升支付安全性\n2. 修复已知问题");
	}

	private static int compareVersions(String a, String b) {
		String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static final String[][] PAY_MODES = {
			{ "EXPRESSCARD", "快捷支付", "储蓄卡、信用卡均可，无需开通网银", "0" },
			{ "CREDITPAY", "信用支付", "先消费后还款，小额免密支付", "1" },
			{ "AILIPAY", "支付宝", "使用支付宝客户端或账户支付", "0" },
			{ "TENPAY", "财付通", "使用财付通账户余额或银行卡支付", "0" },
			{ "CELLPHONECARD", "手机充值卡", "移动、联通、电信充值卡支付", "0" },
			{ "POINTCARD", "游戏点卡", "使用游戏点卡卡号和密码支付", "0" },
			{ "UNIONPAY", "银联支付", "银联手机支付，支持各大银行卡", "0" } };

	/**
	 * orderInfo is "merchant=..&business=..&amount=<yuan>[&orderNo=..]" (URL-encoded pairs). The app's
	 * sdkSafeCode starts with the native signature check result: "1" = signed, else 4001.
	 */
	private Json recvMerchantInfo(Req req) {
		String safeCode = req.get("sdkSafeCode");
		if (safeCode == null || !safeCode.startsWith("1"))
			return err(BAD_SIGNATURE, "安全支付组件签名校验失败");
		Map<String, String> info = new LinkedHashMap<String, String>();
		parseForm(req.get("orderInfo"), info);
		BigDecimal amount;
		try {
			amount = new BigDecimal(info.get("amount").trim());
		} catch (RuntimeException e) {
			amount = null;
		}
		if (isBlank(info.get("merchant")) || isBlank(info.get("business")) || amount == null
				|| amount.signum() <= 0 || amount.scale() > 2)
			return err(BAD_ORDER, "订单信息有误，请联系商户");
		Order o = new Order();
		o.token = randomHex(16);
		o.merchant = info.get("merchant");
		o.business = info.get("business");
		o.amount = amount.setScale(2).toPlainString();
		o.orderNo = isBlank(info.get("orderNo"))
				? new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + random.nextInt(10000)
				: info.get("orderNo");
		orders.put(o.token, o);
		req.session.attrs.put("order", o); // the session's order, for ops the app sends without token
		List<Json> modes = new ArrayList<Json>();
		for (String[] m : PAY_MODES)
			modes.add(Json.obj().put("payModeCode", m[0]).put("payModeName", m[1]).put("payModeDesc", m[2])
					.put("isFree", m[3]));
		Json body = Json.obj().put("businessName", o.business).put("orderAmount", o.amount)
				.put("merchantName", o.merchant).put("token", o.token).put("payChannelIDList", modes);
		return ok(upgradeFields(body, req.get("version")));
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8084).start();
		System.out.println("Stub payment server at " + s.getSafePayUrl());
	}
}
