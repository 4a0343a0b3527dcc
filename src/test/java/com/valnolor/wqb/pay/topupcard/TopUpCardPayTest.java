/*
 * Tests phone top-up card (CELLPHONECARD) payment on the card screens of CardPayTestBase. It
 * covers carriers and face values from the server, the fee check and the card length check. It
 * also covers the SMS code, status polling and the success, failure and unconfirmed outcomes, each
 * checked against order.status on the stub server.
 */
package com.valnolor.wqb.pay.topupcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.valnolor.wqb.R;

import org.junit.Test;

import stubserver.CardOps;

/** Paying with a phone top-up card (CELLPHONECARD) against the stub server. */
public class TopUpCardPayTest extends CardPayTestBase {

	/** Job 1: carrier and face value from the server, length check, SMS code, polling, success. */
	@Test
	public void topUpCardPaysOnceTheOrderIsPaid() throws Exception {
		TopUpCardActivity cards = checkout("CELLPHONECARD");
		assertEquals("中国移动", shown(cards, R.id.card_type_value_id));
		assertEquals("10元", shown(cards, R.id.amount_type_value_id));
		// 12.50 - 10 * 0.95 > 0: the card does not cover the order
		assertEquals(View.VISIBLE, cards.findViewById(R.id.error_amount_type_value).getVisibility());
		cards.findViewById(R.id.card_type_Click_id).performClick();
		// The new carrier's face value starts at 20, and 20 * 0.95 = 19 covers 12.50, so the
		// warning hides.
		pick("中国联通");
		assertEquals("20元", shown(cards, R.id.amount_type_value_id));
		assertEquals(View.GONE, cards.findViewById(R.id.error_amount_type_value).getVisibility());
		cards.findViewById(R.id.amount_type_Click_id).performClick();
		pick("50");
		assertEquals("50元", shown(cards, R.id.amount_type_value_id));

		CardOps.Card card = CardOps.card(server, "UNICOM", "50");
		// One extra digit on the card number fails the length check: the dialog gives the expected
		// lengths, and no screen starts.
		type(cards, R.id.card_name_id, card.cardNo + "0");
		type(cards, R.id.card_password_id, card.passwd);
		cards.findViewById(R.id.nextStepbtn).performClick();
		dialogWith("中国联通卡号应为15位，密码应为19位");
		assertTrue(shadowOf(cards).peekNextStartedActivity() == null);

		TopUpTiedCardActivity tied = cardEntered(cards, card.cardNo, card.passwd);
		pay(tied, "13800138000", false);
		// After the pay request the server holds the order as processing until it is marked paid.
		waitFor(() -> "processing".equals(order.status));
		// the 60 s countdown shows on the send button (its timer runs in real time: first tick only)
		waitFor(() -> shown(tied, R.id.sendSms).matches("5\\d"));
		// Marking the order paid now lets the next status poll confirm it.
		server.setPaid(order.token, true);
		assertPaidAndOk(resultScreen(tied), "手机充值卡");
		assertTrue(card.used);
	}

	/**
	 * A card the server does not hold, or one already used, fails with its reason though the order
	 * is set to pay; a wrong SMS code is refused; the fail screen's buttons retry or go to the list.
	 */
	@Test
	public void unheldOrUsedCardFailsEvenWhenPaid() throws Exception {
		TopUpCardActivity cards = checkout("CELLPHONECARD");
		// The order is set to pay, yet a bad card still fails, because the card is checked on the
		// server before the order counts as paid.
		server.setPaid(order.token, true);
		cards.findViewById(R.id.amount_type_Click_id).performClick();
		pick("20");
		CardOps.Card held = CardOps.card(server, "CMCC", "20");
		// A 17-digit number the server does not hold, sent with the held card's password.
		TopUpTiedCardActivity tied = cardEntered(cards, "12345678901234567", held.passwd);
		String mobile = "13900139000";
		// true sends a code off by one digit, so the server refuses it and the order stays unpaid.
		pay(tied, mobile, true);
		dialogWith("短信验证码错误");
		assertEquals("unpaid", order.status);
		type(tied, R.id.SmSCodeView, server.smsCode(mobile));
		tied.findViewById(R.id.payButton).performClick();
		TopUpPayFailActivity fail = resultScreen(tied);
		assertEquals("卡号或密码错误", shown(fail, R.id.reason1));
		assertEquals("failed", order.status);
		// Retry closes only the fail screen and leaves the phone screen open for another try.
		clickText(fail, "重新支付");
		assertTrue(fail.isFinishing());
		assertFalse(tied.isFinishing());

		tied.finish();
		// The old phone screen is closed and the held card marked used, so the second payment
		// fails with the used-card reason.
		held.used = true;
		TopUpTiedCardActivity tied2 = cardEntered(cards, held.cardNo, held.passwd);
		pay(tied2, mobile, false);
		TopUpPayFailActivity fail2 = resultScreen(tied2);
		assertEquals("该卡已被使用", shown(fail2, R.id.reason1));
		// Choosing another method closes both card screens back to the main list.
		clickText(fail2, "其他支付方式");
		assertTrue(cards.isFinishing() && tied2.isFinishing());
		assertFalse(main.isFinishing());
		assertEquals("failed", order.status);
	}

	/** A card worth less than the order once the operator's fee is taken cannot go on. */
	@Test
	public void cardShortOfTheOrderAfterTheFeeCannotGoOn() {
		// With a 10-yuan order the default 10 card is worth 9.50 after the fee, 0.50 short.
		TopUpCardActivity cards = checkout("CELLPHONECARD", "10");
		// 10 - 10 * 0.95 > 0
		assertEquals(View.VISIBLE, cards.findViewById(R.id.error_amount_type_value).getVisibility());
		type(cards, R.id.card_name_id, "12345678901234567");
		type(cards, R.id.card_password_id, "123456789012345678");
		assertFalse(cards.findViewById(R.id.nextStepbtn).isEnabled());
	}

	/** The carrier list fails to load: the wait dialog goes, and a card typed finds no face value. */
	@Test
	public void carrierListFailingHidesTheWaitAndKeepsNextOff() {
		// The carrier list failed, so no face value exists and next stays off even with both
		// fields filled.
		TopUpCardActivity cards = listFailed("CELLPHONECARD");
		type(cards, R.id.card_name_id, "12345678901234567");
		type(cards, R.id.card_password_id, "123456789012345678");
		assertFalse(cards.findViewById(R.id.nextStepbtn).isEnabled());
	}

	/** Job 3: unconfirmed, the dialog offers to wait (a new round) or go back; round six offers service. */
	@Test
	public void pollingRunsOutOffersWaitThenServiceNumber() throws Exception {
		TopUpCardActivity cards = checkout("CELLPHONECARD");
		cards.findViewById(R.id.amount_type_Click_id).performClick();
		pick("30");
		CardOps.Card card = CardOps.card(server, "CMCC", "30");
		TopUpTiedCardActivity tied = cardEntered(cards, card.cardNo, card.passwd);
		pay(tied, "13700137000", false);
		// The first unconfirmed dialog appears only when a polling round runs out, which takes
		// looper time.
		advanceUntil(() -> dialogShowing("可能需要1-5分钟"));
		Dialog d = dialogAfter(null, "可能需要1-5分钟");
		// The first dialog closes round one, and each left click here starts the next round,
		// rounds two to five. One more left click after them ends round six with the service offer
		// instead.
		for (int round = 2; round <= 5; round++) {
			d.findViewById(R.id.left_alert).performClick();
			d = dialogAfter(d, "可能需要1-5分钟");
		}
		d.findViewById(R.id.left_alert).performClick();
		d = dialogAfter(d, "暂未查询到支付结果");
		assertTrue(text(d.getWindow().getDecorView()).contains("联系客服"));
		// The right button returns 200000 to the merchant while the server still holds the order
		// as processing.
		d.findViewById(R.id.right_alert).performClick();
		assertEquals(200000, result().getJSONObject("head").getInt("code"));
		assertEquals("processing", order.status);
	}
}
