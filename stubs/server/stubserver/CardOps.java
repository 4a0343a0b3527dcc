/*
 * Part of the stand-in for the payment server (test code, not the real server): phone top-up card
 * (CELLPHONECARD) and game card (POINTCARD) payments. getMobileRechargeCardList / getGameCardList
 * give the carriers with their face values and the rate, checkCardNoAndPwdLength checks the
 * carrier's card number and password lengths, sendMobileRechargeCardSmsCode / sendPointCardSmsCode
 * "send" an SMS code (StubServer.sendSms), mobileRechargeCardPay / gameCardPay pay the session's
 * order with a card the server holds, and checkOrderStatus answers the outcome of any area's
 * payment attempt. The cards held (number, password, face value, used) are made at install and
 * printed to the console; tests find one with CardOps.card(server, carrierId, faceValue).
 *
 * How an area records its payment attempt in the Order, so checkOrderStatus can answer it:
 * - order.status = "processing" when the attempt was accepted and its outcome is pending;
 *   checkOrderStatus then answers "processing" (isProcessing "1") until a test called
 *   StubServer.setPaid(token, true), and from then on "paid" (it sets order.status = "paid").
 * - order.status = "failed" with order.extra "payFailReason" = the reason when the attempt failed;
 *   checkOrderStatus answers payResult "0" with that failReason.
 * - order.status = "paid" when the pay op itself settled it (only when order.paid).
 * - order.extra "payModeName" (shown on the result screens) and "tradeDate" ("yyyy-MM-dd HH:mm:ss"
 *   of the attempt) go into the reply. An order with no attempt ("unpaid") is answered unpaid.
 */
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardOps {

	/** head.code: card number/password of the wrong length, unknown carrier, bad mobile or SMS code */
	public static final int BAD_CARD_LENGTH = 3001, UNKNOWN_CARRIER = 3002, BAD_MOBILE = 3003, BAD_SMS_CODE = 3004,
			ORDER_PAID = 3005;

	/** one card the server holds */
	public static class Card {
		public final String carrierId, cardNo, passwd, faceValue;
		public volatile boolean used;

		Card(String carrierId, String cardNo, String passwd, String faceValue) {
			this.carrierId = carrierId;
			this.cardNo = cardNo;
			this.passwd = passwd;
			this.faceValue = faceValue;
		}
	}

	/** carrierId, carrierName, card number length, password length, face values */
	private static final Object[][] MOBILE_CARRIERS = {
			{ "CMCC", "中国移动", 17, 18, new String[] { "10", "20", "30", "50", "100", "300", "500" } },
			{ "UNICOM", "中国联通", 15, 19, new String[] { "20", "30", "50", "100", "300", "500" } },
			{ "TELECOM", "中国电信", 19, 18, new String[] { "50", "100" } } };
	private static final Object[][] GAME_CARRIERS = {
			{ "JUNNET", "骏网一卡通", 16, 16, new String[] { "5", "10", "15", "30", "50", "100" } },
			{ "SNDA", "盛大卡", 15, 8, new String[] { "10", "30", "50", "100" } },
			{ "ZHENGTU", "征途卡", 16, 8, new String[] { "10", "20", "30", "50", "60", "100" } },
			{ "QQCARD", "Q币卡", 9, 12, new String[] { "10", "15", "30", "60", "100" } } };
	/** the operators' discount per card kind: the app counts a card as face value * rate */
	private static final String MOBILE_RATE = "0.95", GAME_RATE = "0.90";

	static void install(StubServer s) {
		Map<String, List<Card>> cards = new LinkedHashMap<String, List<Card>>();
		SecureRandom random = new SecureRandom();
		for (Object[][] carriers : new Object[][][] { MOBILE_CARRIERS, GAME_CARRIERS })
			for (Object[] c : carriers) {
				List<Card> list = new ArrayList<Card>();
				for (String face : (String[]) c[4])
					for (int i = 0; i < 2; i++) {
						Card card = new Card((String) c[0], digits(random, (Integer) c[2]),
								digits(random, (Integer) c[3]), face);
						list.add(card);
						System.out.println("Card " + c[1] + " " + face + "元: " + card.cardNo + " / " + card.passwd);
					}
				cards.put((String) c[0], Collections.synchronizedList(list));
			}
		s.state.put("card.cards", cards);
		s.on("getMobileRechargeCardList", req -> cardList(MOBILE_CARRIERS, MOBILE_RATE));
		s.on("getGameCardList", req -> cardList(GAME_CARRIERS, GAME_RATE));
		s.on("checkCardNoAndPwdLength", CardOps::checkCardNoAndPwdLength);
		s.on("sendMobileRechargeCardSmsCode", CardOps::sendSmsCode);
		s.on("sendPointCardSmsCode", CardOps::sendSmsCode);
		s.on("mobileRechargeCardPay", req -> cardPay(req, MOBILE_CARRIERS, "手机充值卡"));
		s.on("gameCardPay", req -> cardPay(req, GAME_CARRIERS, "游戏点卡"));
		s.on("checkOrderStatus", CardOps::checkOrderStatus);
	}

	/** an unused card the server holds for the carrier and face value, or null */
	@SuppressWarnings("unchecked")
	public static Card card(StubServer s, String carrierId, String faceValue) {
		List<Card> list = ((Map<String, List<Card>>) s.state.get("card.cards")).get(carrierId);
		synchronized (list) {
			for (Card c : list)
				if (!c.used && c.faceValue.equals(faceValue))
					return c;
		}
		return null;
	}

	/** body {carriersList [{carrierId, carrierName, prices [{price}]}], rate} */
	private static Json cardList(Object[][] carriers, String rate) {
		List<Json> list = new ArrayList<Json>();
		for (Object[] c : carriers) {
			List<Json> prices = new ArrayList<Json>();
			for (String face : (String[]) c[4])
				prices.add(Json.obj().put("price", face));
			list.add(Json.obj().put("carrierId", c[0]).put("carrierName", c[1]).put("prices", prices));
		}
		return StubServer.ok(Json.obj().put("carriersList", list).put("rate", rate));
	}

	private static Object[] carrier(String carrierId) {
		for (Object[][] carriers : new Object[][][] { MOBILE_CARRIERS, GAME_CARRIERS })
			for (Object[] c : carriers)
				if (c[0].equals(carrierId))
					return c;
		return null;
	}

	/** ok when cardNo and passwd have the carrier's lengths, else BAD_CARD_LENGTH naming them */
	private static Json checkCardNoAndPwdLength(Req req) {
		Object[] c = carrier(req.get("carrierId"));
		if (c == null)
			return StubServer.err(UNKNOWN_CARRIER, "不支持的卡类型");
		String cardNo = String.valueOf(req.get("cardNo")), passwd = String.valueOf(req.get("passwd"));
		if (cardNo.length() != (Integer) c[2] || passwd.length() != (Integer) c[3])
			return StubServer.err(BAD_CARD_LENGTH, c[1] + "卡号应为" + c[2] + "位，密码应为" + c[3] + "位，请检查并重新输入");
		return StubServer.ok(null);
	}

	private static Json sendSmsCode(Req req) {
		String mobile = req.get("mobile");
		if (mobile == null || !mobile.matches("1[0-9]{10}"))
			return StubServer.err(BAD_MOBILE, "手机号码格式错误");
		req.server.sendSms(mobile);
		return StubServer.ok(null);
	}

	/**
	 * Pays the session's order with a held card of the carrier. A card the server does not hold,
	 * a wrong password, a used card or another face value fails with its reason; a valid card pays
	 * only an order a test set to pay, else the payment stays processing (checkOrderStatus).
	 */
	private static Json cardPay(Req req, Object[][] carriers, String payModeName) throws Exception {
		Order o = sessionOrder(req);
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		if ("paid".equals(o.status))
			return StubServer.err(ORDER_PAID, "订单已支付");
		String mobile = req.get("mobile"), code = mobile == null ? null : req.server.smsCodes.get(mobile);
		if (code == null || !code.equals(req.get("smsCode")))
			return StubServer.err(BAD_SMS_CODE, "短信验证码错误，请重新输入");
		req.server.smsCodes.remove(mobile);
		Object[] carrier = null;
		for (Object[] c : carriers)
			if (c[0].equals(req.get("carrierId")))
				carrier = c;
		Card card = null;
		if (carrier != null)
			for (Card c : cardsOf(req.server, (String) carrier[0]))
				if (c.cardNo.equals(req.get("cardNo")))
					card = c;
		String failReason = null;
		if (carrier == null)
			failReason = "不支持的卡类型";
		else if (card == null || !card.passwd.equals(req.get("passwd")))
			failReason = "卡号或密码错误";
		else if (card.used)
			failReason = "该卡已被使用";
		else if (!sameAmount(card.faceValue, req.get("payPrice")))
			failReason = "所选面值与卡面值不一致，卡面值为" + card.faceValue + "元";
		o.extra.put("payModeName", payModeName);
		o.extra.put("tradeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.extra.remove("payFailReason");
		o.extra.remove("card.cardNo");
		if (failReason != null) {
			o.status = "failed";
			o.extra.put("payFailReason", failReason);
		} else {
			o.status = "processing";
			o.extra.put("card.carrierId", card.carrierId);
			o.extra.put("card.cardNo", card.cardNo);
			settle(req.server, o);
		}
		return StubServer.ok(payBody(o));
	}

	/**
	 * body {payResult {payResult, isProcessing, failReason, tradeDate, payModeName, amountPay,
	 * hashBulb, warn}, signResBD}: the outcome of the order's recorded payment attempt (see top).
	 */
	private static Json checkOrderStatus(Req req) throws Exception {
		Order o = sessionOrder(req);
		if (o == null)
			return StubServer.err(StubServer.UNKNOWN_TOKEN, "订单不存在");
		settle(req.server, o);
		return StubServer.ok(payBody(o));
	}

	/** a processing attempt of an order a test set to pay becomes paid (a card attempt uses its card) */
	private static void settle(StubServer s, Order o) {
		if (!"processing".equals(o.status) || !o.paid)
			return;
		String cardNo = o.extra.get("card.cardNo");
		if (cardNo != null)
			for (Card c : cardsOf(s, o.extra.get("card.carrierId")))
				if (c.cardNo.equals(cardNo)) {
					if (c.used) {
						o.status = "failed";
						o.extra.put("payFailReason", "该卡已被使用");
						return;
					}
					c.used = true;
				}
		o.status = "paid";
	}

	private static Json payBody(Order o) throws Exception {
		boolean paid = "paid".equals(o.status), failed = "failed".equals(o.status);
		String failReason = failed ? o.extra.get("payFailReason")
				: "unpaid".equals(o.status) ? "订单未支付" : "";
		Json result = Json.obj().put("payResult", paid ? "1" : "0")
				.put("isProcessing", "processing".equals(o.status) ? "1" : "0").put("failReason", failReason)
				.put("tradeDate", o.extra.get("tradeDate")).put("payModeName", o.extra.get("payModeName"))
				.put("amountPay", o.amount).put("hashBulb", "0").put("warn", "");
		String signContent = "orderNo=" + o.orderNo + "&amount=" + o.amount + "&payResult=" + (paid ? "1" : "0");
		return Json.obj().put("payResult", result)
				.put("signResBD", Json.obj().put("signContent", signContent).put("signature", hash(o.token + "&" + signContent)));
	}

	@SuppressWarnings("unchecked")
	private static List<Card> cardsOf(StubServer s, String carrierId) {
		List<Card> list = ((Map<String, List<Card>>) s.state.get("card.cards")).get(carrierId);
		synchronized (list) {
			return new ArrayList<Card>(list);
		}
	}

	/** the order param token names, or the one this session's recvMerchantInfo made */
	private static Order sessionOrder(Req req) {
		Order o = req.order();
		if (o == null && req.session != null && req.session.attrs.get("order") instanceof Order)
			o = (Order) req.session.attrs.get("order");
		return o;
	}

	private static boolean sameAmount(String a, String b) {
		try {
			return new BigDecimal(a).compareTo(new BigDecimal(b.trim())) == 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static String digits(SecureRandom random, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append(random.nextInt(10));
		return sb.toString();
	}

	private static String hash(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
