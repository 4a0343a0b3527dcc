/*
 * Covers game card (POINTCARD) payment through the shared card steps of CardPayTestBase. The steps
 * are picking card type and face value, the fee check against the order, entering a card the stub
 * server issued and paying with the SMS code.
 */
package com.valnolor.wqb.pay.gamecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.valnolor.wqb.R;
import com.valnolor.wqb.pay.topupcard.CardPayTestBase;
import com.valnolor.wqb.pay.topupcard.TopUpTiedCardActivity;

import org.junit.Test;

import stubserver.CardOps;

/** Paying with a game card (POINTCARD) against the stub server. */
public class GameCardPayTest extends CardPayTestBase {

	/** Job 2: game card list, point card SMS code and gameCardPay; an order set to pay succeeds at once. */
	@Test
	public void gameCardPaysAnOrderSetToPay() throws Exception {
		GameCardActivity cards = checkout("POINTCARD");
		assertEquals("骏网一卡通", shown(cards, R.id.card_type_value_id));
		assertEquals("5元", shown(cards, R.id.amount_type_value_id));
		// 12.50 - 5 * 0.90 > 0
		assertEquals(View.VISIBLE, cards.findViewById(R.id.error_amount_type_value).getVisibility());
		// Changing the card type resets the face value to that type's first entry (10元 here).
		// Picking 30 gives 30 * 0.90 = 27, which covers 12.50, so the warning hides.
		cards.findViewById(R.id.card_type_Click_id).performClick();
		pick("盛大卡");
		assertEquals("10元", shown(cards, R.id.amount_type_value_id));
		cards.findViewById(R.id.amount_type_Click_id).performClick();
		pick("30");
		assertEquals(View.GONE, cards.findViewById(R.id.error_amount_type_value).getVisibility());
		server.setPaid(order.token, true);
		// CardOps.card issues an SNDA card of value 30 on the server, and its used flag turns true
		// once a payment consumes it.
		CardOps.Card card = CardOps.card(server, "SNDA", "30");
		TopUpTiedCardActivity tied = cardEntered(cards, card.cardNo, card.passwd);
		// false sends the correct SMS code.
		pay(tied, "13600136000", false);
		assertPaidAndOk(resultScreen(tied), "游戏点卡");
		assertTrue(card.used);
	}

	/** A card worth less than the order once the 10% fee is taken cannot go on. */
	@Test
	public void cardShortOfTheOrderAfterTheFeeCannotGoOn() {
		// A 5-yuan order against the default 5 card, worth 4.50 after the fee, keeps next disabled
		// even with both fields filled.
		GameCardActivity cards = checkout("POINTCARD", "5");
		// 5 - 5 * 0.90 > 0
		assertEquals(View.VISIBLE, cards.findViewById(R.id.error_amount_type_value).getVisibility());
		type(cards, R.id.card_name_id, "1234567890123456");
		type(cards, R.id.card_password_id, "1234567890123456");
		assertFalse(cards.findViewById(R.id.nextStepbtn).isEnabled());
	}

	/** The card list fails to load; typing a card then finds no face value and keeps next off. */
	@Test
	public void cardListFailingKeepsNextOff() {
		// The card list never loaded, so no face value exists and next cannot turn on.
		GameCardActivity cards = listFailed("POINTCARD");
		type(cards, R.id.card_name_id, "1234567890123456");
		assertFalse(cards.findViewById(R.id.nextStepbtn).isEnabled());
	}
}
