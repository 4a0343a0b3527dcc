/*
 * Part of the stand-in for the payment server (test code, not the real server): the credit-pay
 * operations needSmsCode, sendCreditSmsCode, creditPay, creditPayRealName and doRaiseQuotaTask.
 * State of its own in StubServer.state: one credit account per mobile ("credit.accounts": limit,
 * remaining quota, overdue amount, password-free flag, last payment, real name, raise-quota tasks).
 * SMS codes go through StubServer.sendSms/smsCode. A payment is "paid" only when a test called
 * setPaid(token, true) for the order; otherwise the answer says unpaid.
 */
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CreditOps {

	public static final int BAD_MOBILE = 3101, NO_ACCOUNT = 3102, UNPAID = 3103, ALREADY_PAID = 3104,
			BAD_REAL_NAME = 3105, BAD_ITEM = 3106;
	/** no SMS code is asked when the mobile paid within this time ("2小时内是否需要验证码") */
	public static final long NO_SMS_WINDOW_MS = 2 * 60 * 60 * 1000L;
	static final String SIGN_KEY = "stub-credit-sign-key";
	/** raise-quota tasks: itemId, itemName (amount last: the app colours the trailing digits), operationName, raise */
	static final String[][] TASKS = { { "2", "安装钱包客户端，额度提升100元", "去安装", "100" },
			{ "3", "完成实名认证，额度提升200元", "去认证", "200" }, { "4", "分享到微信朋友圈，额度提升50元", "去分享", "50" } };

	/** one credit account; tests may change the fields in-process (account(server, mobile)) */
	public static class Account {
		public final String mobile;
		public BigDecimal limit = new BigDecimal("500.00"), remain = new BigDecimal("500.00"),
				overdue = new BigDecimal("0.00");
		public boolean free = true;
		/** marketing flag sent as creditPayActiv */
		public String activity = "0";
		public long lastPaid;
		public String trueName, identification;
		public final List<String> finished = new ArrayList<String>();

		Account(String mobile) {
			this.mobile = mobile;
		}
	}

	static void install(StubServer s) {
		s.on("needSmsCode", CreditOps::needSmsCode);
		s.on("sendCreditSmsCode", CreditOps::sendCreditSmsCode);
		s.on("creditPay", CreditOps::creditPay);
		s.on("creditPayRealName", CreditOps::creditPayRealName);
		s.on("doRaiseQuotaTask", CreditOps::doRaiseQuotaTask);
	}

	/** the account of mobile, opened with the default limit on first use */
	@SuppressWarnings("unchecked")
	public static Account account(StubServer s, String mobile) {
		Map<String, Account> accounts = (Map<String, Account>) s.state.computeIfAbsent("credit.accounts",
				k -> new ConcurrentHashMap<String, Account>());
		return accounts.computeIfAbsent(mobile, Account::new);
	}

	static boolean isMobile(String m) {
		return m != null && m.matches("1[0-9]{10}");
	}

	static boolean paidRecently(Account a) {
		return a.lastPaid > 0 && System.currentTimeMillis() - a.lastPaid < NO_SMS_WINDOW_MS;
	}

	/** the order of the request: param token, else the one recvMerchantInfo made in this session */
	static Order order(Req req) {
		Order o = req.order();
		return o != null ? o : (Order) req.session.attrs.get("order");
	}

	/** body {isNeedSmsCode, quotaRemain, creditPayActiv} */
	static Json needSmsCode(Req req) {
		String mobile = req.get("mobile");
		if (!isMobile(mobile))
			return StubServer.err(BAD_MOBILE, "手机号码格式不正确");
		Account a = account(req.server, mobile);
		return StubServer.ok(Json.obj().put("isNeedSmsCode", paidRecently(a) ? "0" : "1")
				.put("quotaRemain", a.remain.toPlainString()).put("creditPayActiv", a.activity));
	}

	static Json sendCreditSmsCode(Req req) {
		String mobile = req.get("mobile");
		if (!isMobile(mobile))
			return StubServer.err(BAD_MOBILE, "手机号码格式不正确");
		req.server.sendSms(mobile);
		return StubServer.ok(Json.obj().put("quotaRemain", account(req.server, mobile).remain.toPlainString()));
	}

	/**
	 * body {payResult, isFree, overdraft, quotaRemain, businessName, signResBD, raiseQuota}; payResult
	 * 1 paid, 2 wrong SMS code, 3 quota not enough, 4 overdue. An order no test set to pay is unpaid.
	 */
	static Json creditPay(Req req) throws Exception {
		Order o = order(req);
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		String mobile = req.get("mobile");
		if (!isMobile(mobile))
			return StubServer.err(BAD_MOBILE, "手机号码格式不正确");
		if ("paid".equals(o.status))
			return StubServer.err(ALREADY_PAID, "订单已支付，请勿重复支付");
		Account a = account(req.server, mobile);
		req.session.attrs.put("credit.mobile", mobile);
		BigDecimal amount = new BigDecimal(o.amount);
		String payResult, msg;
		synchronized (a) {
			if (!paidRecently(a) && (req.get("smsCode") == null || !req.get("smsCode").equals(req.server.smsCode(mobile)))) {
				payResult = "2";
				msg = "短信验证码错误";
			} else if (a.overdue.signum() > 0) {
				payResult = "4";
				msg = "存在逾期未还款";
			} else if (amount.compareTo(a.remain) > 0) {
				payResult = "3";
				msg = "信用额度不足";
			} else if (!o.paid) {
				o.status = "unpaid";
				return StubServer.err(UNPAID, "信用支付未完成，订单未付款");
			} else {
				payResult = "1";
				msg = "支付成功";
				a.remain = a.remain.subtract(amount);
				a.lastPaid = System.currentTimeMillis();
				req.server.smsCodes.remove(mobile);
				o.status = "paid";
				o.extra.put("creditMobile", mobile);
			}
		}
		Json body = Json.obj().put("payResult", payResult).put("isFree", a.free ? "1" : "0")
				.put("overdraft", a.overdue.toPlainString()).put("quotaRemain", a.remain.toPlainString())
				.put("businessName", o.business);
		if ("1".equals(payResult)) {
			String content = "orderNo=" + o.orderNo + "&amount=" + o.amount + "&payMode=CREDITPAY&payResult=1&token="
					+ o.token;
			body.put("signResBD", Json.obj().put("signature", sign(content)).put("signContent", content));
		}
		return StubServer.reply(StubServer.SUCCESS, msg, body.put("raiseQuota", raiseQuota(req.server, a)));
	}

	/** real-name check for the account paid with in this session: name of 2+ chars, 15/18-digit ID number */
	static Json creditPayRealName(Req req) {
		Account a = sessionAccount(req);
		if (a == null)
			return StubServer.err(NO_ACCOUNT, "请先使用信用支付");
		String name = req.get("trueName"), id = req.get("identification");
		if (name == null || name.trim().length() < 2 || id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]"))
			return StubServer.err(BAD_REAL_NAME, "姓名或身份证号码有误");
		a.trueName = name.trim();
		a.identification = id;
		return StubServer.ok(null);
	}

	/** marks itemId done (3 needs the real name first), raises the limit once; reply {head, raiseQuota} (no body) */
	public static Json doRaiseQuotaTask(Req req) {
		Account a = sessionAccount(req);
		if (a == null)
			return StubServer.err(NO_ACCOUNT, "请先使用信用支付");
		String[] task = null;
		for (String[] t : TASKS)
			if (t[0].equals(req.get("itemId")))
				task = t;
		if (task == null)
			return StubServer.err(BAD_ITEM, "提额任务不存在");
		if ("3".equals(task[0]) && a.identification == null)
			return StubServer.err(BAD_ITEM, "请先完成实名认证");
		synchronized (a) {
			if (!a.finished.contains(task[0])) {
				a.finished.add(task[0]);
				a.limit = a.limit.add(new BigDecimal(task[3]));
				a.remain = a.remain.add(new BigDecimal(task[3]));
			}
		}
		return StubServer.ok(null).put("raiseQuota", raiseQuota(req.server, a));
	}

	static Account sessionAccount(Req req) {
		String mobile = (String) req.session.attrs.get("credit.mobile");
		return mobile == null ? null : account(req.server, mobile);
	}

	/** {currentQuota (whole yuan), downloadURL, counts, item lists, shareContent, shareURL} */
	static Json raiseQuota(StubServer s, Account a) {
		List<Json> unfinished = new ArrayList<Json>(), finished = new ArrayList<Json>();
		for (String[] t : TASKS)
			(a.finished.contains(t[0]) ? finished : unfinished)
					.add(Json.obj().put("itemId", t[0]).put("itemName", t[1]).put("operationName", t[2]));
		String download = s.getFileUrl("Wallet.apk");
		return Json.obj().put("currentQuota", String.valueOf(a.limit.intValue())).put("downloadURL", download)
				.put("unfinishedItemCount", String.valueOf(unfinished.size()))
				.put("finishedItemCount", String.valueOf(finished.size())).put("unfinishedItemList", unfinished)
				.put("shareContent", "我的信用支付额度已达" + a.limit.intValue() + "元，下载钱包客户端一起提额")
				.put("shareURL", download).put("finishedItemList", finished);
	}

	static String sign(String content) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-256")
				.digest((content + "&key=" + SIGN_KEY).getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : d)
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
