/*
 * Part of the stand-in for the payment server (test code, not the real server): quick pay
 * (EXPRESSCARD). It keeps members (mobile, pay-password hash, true name, ID number, certified), their
 * bound cards, the bank channels it supports (code, name, debit/credit, card-number prefixes) and
 * answers login, card binding, paying with a bound card, finding the pay password, the bank lists
 * and getSalt. SMS codes go through StubServer.sendSms (kept per mobile, printed).
 *
 * Passwords: getSalt keeps a salt in the session. Setting a password (bindCardStep3, findPayPasswd3)
 * sends hex(sha256(password) XOR sha256(salt)); the server XORs again and keeps sha256hex(password).
 * Login sends sha256hex(sha256hex(password) + salt), checked against the kept hash and the salt.
 * Every salt is used once.
 *
 * Payments are billing: an order is paid only after a test called StubServer.setPaid(token, true).
 * A bank channel marked async answers "processing" first; CardOps' checkOrderStatus answers the
 * polls from the order's record. The app sends no token with quick-pay requests: the order is the
 * one recvMerchantInfo made for the session (session attribute "order").
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QuickPayOps {

	/** state keys */
	public static final String MEMBERS = "quick.members", CHANNELS = "quick.channels";
	/** session attribute keys */
	static final String SALT = "quick.salt", LOGIN = "quick.mobile", BIND_CARD = "quick.bindCard",
			BIND_INFO = "quick.bindInfo", SMS_OK = "quick.smsChecked", FIND_MOBILE = "quick.findMobile",
			FIND_CHECKED = "quick.findChecked", FIND_REAL_NAME = "quick.findRealName";

	/** head.code values of this area; 1029 and 1030 are the ones LoginActivity handles */
	public static final int NOT_LOGGED_IN = 1021, BAD_CARD = 1022, BAD_SMS_CODE = 1023, REAL_NAME_MISMATCH = 1024,
			NO_SALT = 1025, MEMBER_EXISTS = 1026, BAD_STEP = 1027, NO_MEMBER = 1028, WRONG_PASSWORD = 1029,
			TOO_MANY_TRIES = 1030, NO_SUCH_CARD = 1031, BAD_CARD_INFO = 1032, ORDER_PAID = 2003;
	/** wrong logins in a row before the account is locked, and how long the lock holds */
	public static final int MAX_TRIES = 5;
	public static final long LOCK_MILLIS = 3 * 60 * 60 * 1000L;

	public static class Member {
		public String mobile, pwdHash, trueName, idNo;
		public boolean certified;
		public int wrongTries;
		public long lockedUntil;
		public final List<Card> cards = new ArrayList<Card>();
	}

	public static class Card {
		public String cardId, cardNo, bankCode, cardType, mobile;
	}

	public static class Channel {
		public final String code, name;
		public final List<String> debitPrefixes, creditPrefixes;
		/** payments through this bank come back "processing" and are settled by checkOrderStatus */
		public final boolean async;

		public Channel(String code, String name, String debitPrefixes, String creditPrefixes, boolean async) {
			this.code = code;
			this.name = name;
			this.debitPrefixes = split(debitPrefixes);
			this.creditPrefixes = split(creditPrefixes);
			this.async = async;
		}

		private static List<String> split(String s) {
			return s.isEmpty() ? new ArrayList<String>() : Arrays.asList(s.split(","));
		}
	}

	private static final SecureRandom RANDOM = new SecureRandom();

	static void install(StubServer s) {
		s.state.put(MEMBERS, new ConcurrentHashMap<String, Member>());
		List<Channel> channels = new ArrayList<Channel>();
		channels.add(new Channel("ICBC", "工商银行", "622202,621226", "625330,622230", false));
		channels.add(new Channel("CMB", "招商银行", "622588,621286", "622575,439225", false));
		channels.add(new Channel("CCB", "建设银行", "621700,436742", "625362,552801", true));
		channels.add(new Channel("BOC", "中国银行", "621661,456351", "", false));
		channels.add(new Channel("ABC", "农业银行", "622848", "", true));
		channels.add(new Channel("CITIC", "中信银行", "", "433670,520108", false));
		s.state.put(CHANNELS, channels);

		s.on("getSalt", QuickPayOps::getSalt);
		s.on("memberMobileLogin", QuickPayOps::memberMobileLogin);
		s.on("checkMemberBindedCard", QuickPayOps::checkMemberBindedCard);
		s.on("getBankListByMobile", QuickPayOps::getBankListByMobile);
		s.on("payByBindedCard", QuickPayOps::payByBindedCard);
		s.on("bindCardStep1", QuickPayOps::bindCardStep1);
		s.on("getKuaijieBankList", QuickPayOps::bankList);
		s.on("getBankList", QuickPayOps::bankList);
		s.on("bindCardStep2", QuickPayOps::bindCardStep2);
		s.on("sendKuaijieBindCardSmsCode", QuickPayOps::sendKuaijieBindCardSmsCode);
		s.on("bindCardStep2Valid", QuickPayOps::bindCardStep2Valid);
		s.on("bindCardStep3", QuickPayOps::bindCardStep3);
		s.on("sendFindPwdSmsCode", QuickPayOps::sendFindPwdSmsCode);
		s.on("findPayPasswd2", QuickPayOps::findPayPasswd2);
		s.on("checkRealName", QuickPayOps::checkRealName);
		s.on("findPayPasswd3", QuickPayOps::findPayPasswd3);
	}

	// ---- state access (tests may add members and cards in-process)

	@SuppressWarnings("unchecked")
	public static Map<String, Member> members(StubServer s) {
		return (Map<String, Member>) s.state.get(MEMBERS);
	}

	@SuppressWarnings("unchecked")
	public static List<Channel> channels(StubServer s) {
		return (List<Channel>) s.state.get(CHANNELS);
	}

	/** a member with the given pay password (kept as its sha256 hash); certified when idNo is given */
	public static Member addMember(StubServer s, String mobile, String password, String trueName, String idNo) {
		Member m = new Member();
		m.mobile = mobile;
		m.pwdHash = sha256Hex(password);
		m.trueName = trueName;
		m.idNo = idNo;
		m.certified = idNo != null;
		members(s).put(mobile, m);
		return m;
	}

	/** binds cardNo (its bank and type told from the number) to the member; null for an unknown number */
	public static Card addCard(StubServer s, Member m, String cardNo) {
		String[] found = identify(s, cardNo);
		if (found == null)
			return null;
		Card c = new Card();
		c.cardId = "C" + hex(randomBytes(6));
		c.cardNo = cardNo;
		c.bankCode = found[0];
		c.cardType = found[1];
		c.mobile = m.mobile;
		synchronized (m.cards) {
			m.cards.add(c);
		}
		return c;
	}

	/** {bankCode, "DC"/"CC"} from the card number's prefix, or null */
	static String[] identify(StubServer s, String cardNo) {
		if (cardNo == null || !cardNo.matches("\\d{14,19}"))
			return null;
		for (Channel ch : channels(s)) {
			for (String p : ch.debitPrefixes)
				if (cardNo.startsWith(p))
					return new String[] { ch.code, "DC" };
			for (String p : ch.creditPrefixes)
				if (cardNo.startsWith(p))
					return new String[] { ch.code, "CC" };
		}
		return null;
	}

	static Channel channel(StubServer s, String code) {
		for (Channel ch : channels(s))
			if (ch.code.equals(code))
				return ch;
		return null;
	}

	private static Member loggedIn(Req req) {
		Object mobile = req.session.attrs.get(LOGIN);
		return mobile == null ? null : members(req.server).get(mobile);
	}

	private static Json memberBody(Member m) {
		return Json.obj().put("certified", m.certified ? "1" : "0").put("trueName", m.trueName == null ? "" : m.trueName)
				.put("cardBinded", m.cards.isEmpty() ? "0" : "1");
	}

	// ---- salt and passwords

	private static Json getSalt(Req req) {
		String salt = hex(randomBytes(16));
		req.session.attrs.put(SALT, salt);
		return StubServer.ok(Json.obj().put("salt", salt));
	}

	/** the salt getSalt issued to this session, used up; null when none is outstanding */
	private static String takeSalt(Req req) {
		return (String) req.session.attrs.remove(SALT);
	}

	/** sha256hex(password) from hex(sha256(password) XOR sha256(salt)); null when malformed */
	static String recoverHash(String encrypted, String salt) {
		if (encrypted == null || !encrypted.matches("[0-9a-fA-F]{64}"))
			return null;
		byte[] k = sha256(salt);
		byte[] p = new byte[32];
		for (int i = 0; i < 32; i++)
			p[i] = (byte) (Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16) ^ k[i]);
		return hex(p);
	}

	private static Json memberMobileLogin(Req req) {
		String mobile = req.get("mobile"), payPwd = req.get("payPwd");
		String salt = takeSalt(req);
		if (salt == null)
			return StubServer.err(NO_SALT, "登录已失效，请重新登录");
		Member m = members(req.server).get(String.valueOf(mobile));
		if (m == null || m.pwdHash == null)
			return StubServer.err(NO_MEMBER, "该手机号尚未开通快捷支付，请先绑定银行卡");
		synchronized (m) {
			long now = System.currentTimeMillis();
			if (m.lockedUntil > now)
				return StubServer.err(TOO_MANY_TRIES, "支付密码错误次数过多，账户已锁定，请3小时后再试");
			if (!sha256Hex(m.pwdHash + salt).equals(payPwd)) {
				m.wrongTries++;
				if (m.wrongTries >= MAX_TRIES) {
					m.wrongTries = 0;
					m.lockedUntil = now + LOCK_MILLIS;
					return StubServer.err(TOO_MANY_TRIES, "支付密码错误次数过多，账户已锁定，请3小时后再试");
				}
				return StubServer.err(WRONG_PASSWORD, "支付密码错误，您还可以输入" + (MAX_TRIES - m.wrongTries) + "次");
			}
			m.wrongTries = 0;
		}
		req.session.attrs.put(LOGIN, m.mobile);
		return StubServer.ok(memberBody(m));
	}

	private static Json checkMemberBindedCard(Req req) {
		Member m = loggedIn(req);
		return m == null ? StubServer.err(NOT_LOGGED_IN, "请先登录") : StubServer.ok(memberBody(m));
	}

	// ---- paying with a bound card

	public static Json getBankListByMobile(Req req) {
		Member m = loggedIn(req);
		if (m == null || !m.mobile.equals(req.get("mobile")))
			return StubServer.err(NOT_LOGGED_IN, "请先登录");
		List<Json> list = new ArrayList<Json>();
		synchronized (m.cards) {
			for (Card c : m.cards)
				list.add(cardJson(req.server, c).put("cardId", c.cardId));
		}
		return StubServer.ok(memberBody(m).put("bindedCardList", list));
	}

	private static Json cardJson(StubServer s, Card c) {
		return Json.obj().put("bankCode", c.bankCode).put("bankName", channel(s, c.bankCode).name)
				.put("cardType", c.cardType).put("last", c.cardNo.substring(c.cardNo.length() - 4));
	}

	private static Json payByBindedCard(Req req) {
		Member m = loggedIn(req);
		if (m == null)
			return StubServer.err(NOT_LOGGED_IN, "请先登录");
		Card card = null;
		synchronized (m.cards) {
			for (Card c : m.cards)
				if (c.cardId.equals(req.get("cardId")) && c.bankCode.equals(req.get("bankCode")))
					card = c;
		}
		if (card == null)
			return StubServer.err(NO_SUCH_CARD, "该银行卡未绑定，请选择其他银行卡");
		return pay(req, card);
	}

	/**
	 * Pays the session's order with card, recorded as CardOps tells (its checkOrderStatus answers
	 * later queries): an async bank leaves the order "processing"; otherwise it is "paid" when a test
	 * set it to pay, else "failed" with its reason.
	 */
	private static Json pay(Req req, Card card) {
		Order o = req.order();
		if (o == null && req.session.attrs.get("order") instanceof Order)
			o = (Order) req.session.attrs.get("order");
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		synchronized (o) {
			if ("paid".equals(o.status))
				return StubServer.err(ORDER_PAID, "该订单已支付，请勿重复支付");
			Channel ch = channel(req.server, card.bankCode);
			o.extra.put("payModeName", "快捷支付（" + ch.name + ("CC".equals(card.cardType) ? "信用卡" : "储蓄卡")
					+ " 尾号" + card.cardNo.substring(card.cardNo.length() - 4) + "）");
			o.extra.put("tradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			o.extra.remove("payFailReason");
			if (ch.async) {
				o.status = "processing";
			} else if (o.paid) {
				o.status = "paid";
			} else {
				o.status = "failed";
				o.extra.put("payFailReason", ch.name + "未确认扣款，订单未支付");
			}
			return StubServer.ok(payBody(o));
		}
	}

	/** body {payResult {...}, signResBD} as CardOps' checkOrderStatus answers it */
	private static Json payBody(Order o) {
		boolean paid = "paid".equals(o.status), failed = "failed".equals(o.status);
		Json result = Json.obj().put("payResult", paid ? "1" : "0")
				.put("isProcessing", "processing".equals(o.status) ? "1" : "0")
				.put("failReason", failed ? o.extra.get("payFailReason") : "")
				.put("tradeDate", o.extra.get("tradeDate")).put("payModeName", o.extra.get("payModeName"))
				.put("amountPay", o.amount).put("hashBulb", "0").put("warn", "");
		String signContent = "orderNo=" + o.orderNo + "&amount=" + o.amount + "&payResult=" + (paid ? "1" : "0");
		return Json.obj().put("payResult", result)
				.put("signResBD", Json.obj().put("signContent", signContent).put("signature", sha256Hex(o.token + "&" + signContent)));
	}

	// ---- binding a card

	public static Json bankList(Req req) {
		List<Json> list = new ArrayList<Json>();
		for (Channel ch : channels(req.server))
			list.add(Json.obj().put("bankCode", ch.code).put("bankName", ch.name)
					.put("debit", ch.debitPrefixes.isEmpty() ? "0" : "1").put("credit", ch.creditPrefixes.isEmpty() ? "0" : "1"));
		return StubServer.ok(Json.obj().put("channelList", list));
	}

	private static Json bindCardStep1(Req req) {
		String cardNo = req.get("cardNo");
		if (cardNo == null || !cardNo.matches("\\d{14,19}"))
			return StubServer.err(BAD_CARD, "银行卡号有误，请检查后重新输入");
		String[] found = identify(req.server, cardNo);
		if (found == null)
			return StubServer.err(BAD_CARD, "暂不支持该银行卡，请查看支持的银行或更换银行卡");
		Member m = loggedIn(req);
		if (m != null)
			synchronized (m.cards) {
				for (Card c : m.cards)
					if (c.cardNo.equals(cardNo))
						return StubServer.err(BAD_CARD, "该银行卡已绑定，请直接选择该卡支付");
			}
		Card card = new Card();
		card.cardNo = cardNo;
		card.bankCode = found[0];
		card.cardType = found[1];
		req.session.attrs.put(BIND_CARD, card);
		req.session.attrs.remove(BIND_INFO);
		req.session.attrs.remove(SMS_OK);
		return StubServer.ok(Json.obj().put("card", cardJson(req.server, card).put("cardId", "")));
	}

	private static Json bindCardStep2(Req req) {
		Card card = (Card) req.session.attrs.get(BIND_CARD);
		if (card == null)
			return StubServer.err(BAD_STEP, "请先输入银行卡号");
		if (!card.bankCode.equals(req.get("bankCode")) || !card.cardType.equals(req.get("cardType")))
			return StubServer.err(BAD_CARD_INFO, "所选银行与卡号不符，请重新选择");
		String mobile = req.get("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}"))
			return StubServer.err(BAD_CARD_INFO, "手机号码有误");
		if ("CC".equals(card.cardType)) {
			String validDate = req.get("validDate"), cvv = req.get("cvv");
			if (validDate == null || !validDate.matches("(0[1-9]|1[0-2])\\d\\d"))
				return StubServer.err(BAD_CARD_INFO, "信用卡有效期有误（月月年年）");
			if (cvv == null || !cvv.matches("\\d{3}"))
				return StubServer.err(BAD_CARD_INFO, "信用卡背面后三位数字有误");
		}
		Member m = loggedIn(req);
		String name = req.get("userName"), idNo = req.get("identification");
		if (m == null && members(req.server).containsKey(mobile))
			return StubServer.err(MEMBER_EXISTS, "该手机号已开通快捷支付，请直接登录");
		String realNameMsg = "";
		if (m == null || !m.certified) {
			if (name == null || idNo == null)
				return StubServer.err(BAD_CARD_INFO, "请填写持卡人姓名和身份证号");
			if (!idNumberValid(idNo))
				realNameMsg = "身份证号码有误，请检查后重新输入";
			else
				for (Member other : members(req.server).values())
					if (other != m && other.certified && idNo.equalsIgnoreCase(other.idNo) && !name.equals(other.trueName))
						realNameMsg = "持卡人姓名与身份证号不符";
		} else {
			name = m.trueName;
			idNo = m.idNo;
		}
		if (realNameMsg.isEmpty()) {
			String[] info = { mobile, name, idNo };
			req.session.attrs.put(BIND_INFO, info);
			req.session.attrs.remove(SMS_OK);
			req.server.sendSms(mobile);
		}
		return StubServer.ok(Json.obj().put("realNameMsg", realNameMsg));
	}

	/** 15 digits, or 17 digits and the GB 11643 check character */
	static boolean idNumberValid(String id) {
		if (id.matches("\\d{15}"))
			return true;
		if (!id.matches("\\d{17}[\\dXx]"))
			return false;
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * w[i];
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	private static Json sendKuaijieBindCardSmsCode(Req req) {
		String[] info = (String[]) req.session.attrs.get(BIND_INFO);
		if (info == null || !info[0].equals(req.get("mobile")))
			return StubServer.err(BAD_STEP, "请先填写银行卡信息");
		req.server.sendSms(info[0]);
		return StubServer.ok(null);
	}

	/** the code last sent to mobile matches; it is used up */
	private static boolean takeSmsCode(Req req, String mobile, String code) {
		String sent = mobile == null ? null : req.server.smsCodes.get(mobile);
		return sent != null && sent.equals(code) && req.server.smsCodes.remove(mobile, sent);
	}

	private static Json bindCardStep2Valid(Req req) {
		Card card = (Card) req.session.attrs.get(BIND_CARD);
		String[] info = (String[]) req.session.attrs.get(BIND_INFO);
		if (card == null || info == null || !info[0].equals(req.get("mobile")))
			return StubServer.err(BAD_STEP, "请先填写银行卡信息");
		if (!takeSmsCode(req, info[0], req.get("smsCode")))
			return StubServer.err(BAD_SMS_CODE, "短信验证码错误，请重新输入");
		Member m = loggedIn(req);
		if (m == null) {
			// a new member sets the pay password next (bindCardStep3)
			req.session.attrs.put(SMS_OK, Boolean.TRUE);
			return StubServer.ok(null);
		}
		if (!m.certified) {
			m.trueName = info[1];
			m.idNo = info[2];
			m.certified = true;
		}
		return pay(req, bind(req, m, card, info[0]));
	}

	private static Card bind(Req req, Member m, Card card, String mobile) {
		card.cardId = "C" + hex(randomBytes(6));
		card.mobile = mobile;
		synchronized (m.cards) {
			m.cards.add(card);
		}
		req.session.attrs.remove(BIND_CARD);
		req.session.attrs.remove(BIND_INFO);
		req.session.attrs.remove(SMS_OK);
		return card;
	}

	private static Json bindCardStep3(Req req) {
		Card card = (Card) req.session.attrs.get(BIND_CARD);
		String[] info = (String[]) req.session.attrs.get(BIND_INFO);
		if (card == null || info == null || req.session.attrs.get(SMS_OK) == null)
			return StubServer.err(BAD_STEP, "请先验证手机号");
		String salt = takeSalt(req);
		if (salt == null)
			return StubServer.err(NO_SALT, "请重新设置支付密码");
		String hash = recoverHash(req.get("payPwd"), salt);
		if (hash == null)
			return StubServer.err(NO_SALT, "支付密码格式有误");
		Member m = new Member();
		m.mobile = info[0];
		m.pwdHash = hash;
		m.trueName = info[1];
		m.idNo = info[2];
		m.certified = true;
		if (members(req.server).putIfAbsent(m.mobile, m) != null)
			return StubServer.err(MEMBER_EXISTS, "该手机号已开通快捷支付，请直接登录");
		req.session.attrs.put(LOGIN, m.mobile);
		return pay(req, bind(req, m, card, m.mobile));
	}

	// ---- finding the pay password

	private static Json sendFindPwdSmsCode(Req req) {
		String mobile = req.get("mobile");
		if (mobile == null || !members(req.server).containsKey(mobile))
			return StubServer.err(NO_MEMBER, "该手机号尚未开通快捷支付");
		req.session.attrs.put(FIND_MOBILE, mobile);
		req.session.attrs.remove(FIND_CHECKED);
		req.session.attrs.remove(FIND_REAL_NAME);
		req.server.sendSms(mobile);
		return StubServer.ok(null);
	}

	private static Json findPayPasswd2(Req req) {
		String mobile = req.get("mobile");
		if (mobile == null || !mobile.equals(req.session.attrs.get(FIND_MOBILE)))
			return StubServer.err(BAD_STEP, "请先获取短信验证码");
		if (!takeSmsCode(req, mobile, req.get("smsCode")))
			return StubServer.err(BAD_SMS_CODE, "短信验证码错误，请重新输入");
		Member m = members(req.server).get(mobile);
		req.session.attrs.put(FIND_CHECKED, mobile);
		if (!m.certified)
			req.session.attrs.put(FIND_REAL_NAME, mobile);
		return StubServer.ok(Json.obj().put("certified", m.certified ? "1" : "0"));
	}

	private static Json checkRealName(Req req) {
		Object mobile = req.session.attrs.get(FIND_CHECKED);
		if (mobile == null)
			return StubServer.err(BAD_STEP, "请先验证手机号");
		Member m = members(req.server).get(mobile);
		String id = req.get("shenFenZheng");
		if (id == null || !id.equalsIgnoreCase(m.idNo))
			return StubServer.err(REAL_NAME_MISMATCH, "身份证号与实名信息不符");
		req.session.attrs.put(FIND_REAL_NAME, mobile);
		return StubServer.ok(null);
	}

	private static Json findPayPasswd3(Req req) {
		Object mobile = req.session.attrs.get(FIND_CHECKED);
		if (mobile == null || !mobile.equals(req.session.attrs.get(FIND_REAL_NAME)))
			return StubServer.err(BAD_STEP, "请先完成身份验证");
		String salt = takeSalt(req);
		if (salt == null)
			return StubServer.err(NO_SALT, "请重新设置支付密码");
		String hash = recoverHash(req.get("payPasswd"), salt);
		if (hash == null)
			return StubServer.err(NO_SALT, "支付密码格式有误");
		Member m = members(req.server).get(mobile);
		synchronized (m) {
			m.pwdHash = hash;
			m.wrongTries = 0;
			m.lockedUntil = 0;
		}
		req.session.attrs.remove(FIND_MOBILE);
		req.session.attrs.remove(FIND_CHECKED);
		req.session.attrs.remove(FIND_REAL_NAME);
		return StubServer.ok(null);
	}

	// ---- crypto helpers

	static byte[] sha256(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String sha256Hex(String s) {
		return hex(sha256(s));
	}

	private static byte[] randomBytes(int n) {
		byte[] b = new byte[n];
		RANDOM.nextBytes(b);
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}
}
