/*
 * Walks the card pay screens the way a user does, for the top-up and game card tests. checkout or
 * listFailed opens the card screen from the main list, pick chooses values in the open popup, and
 * cardEntered moves to the phone screen. pay sends and types the SMS code, and resultScreen with
 * assertPaidAndOk checks the outcome. advanceUntil moves the main looper's clock for steps the app
 * runs as delayed messages, such as closing popups and polling the pay result.
 */
package com.valnolor.wqb.pay.topupcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnolor.wqb.CheckoutTestBase;
import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CEditText;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;


/** The user's steps through the card screens, shared by the top-up card and game card tests. */
public abstract class CardPayTestBase extends CheckoutTestBase {

	/** A signed checkout (order 12.50) with the method picked; returns the card screen it opens. */
	protected <T extends Activity> T checkout(String payModeCode) {
		startSignedCheckout(0);
		return cardScreen(payModeCode);
	}

	/** The same for an order of amount yuan. */
	protected <T extends Activity> T checkout(String payModeCode, String amount) {
		// Signing and starting are separate here because the order JSON is changed: ORDER with
		// 12.50 replaced by amount, e.g. "5" for a 5-yuan order.
		signApp();
		startCheckout(0, ORDER.replace("12.50", amount));
		// The method list fills in asynchronously, so its adapter is waited for before picking.
		waitFor(() -> ((ListView) main.findViewById(R.id.mainList)).getAdapter() != null);
		return cardScreen(payModeCode);
	}

	private <T extends Activity> T cardScreen(String payModeCode) {
		pickMethod(payModeCode);
		T cards = next(main);
		// The card screen fetches its types from the server, and an empty type field means that
		// reply has not been applied yet.
		waitFor(() -> !shown(cards, R.id.card_type_value_id).isEmpty());
		return cards;
	}

	/** The card screen once its card list request failed, as on a dead network. */
	protected <T extends Activity> T listFailed(String payModeCode) {
		startSignedCheckout(0);
		// Points the app's safe-pay URL at port 1 on localhost only while the new screen is built
		// and sends its list request. The URL goes back to the stub server right after, so later
		// requests reach it again.
		System.setProperty("wqb.safepay.url", "http://127.0.0.1:1/");
		pickMethod(payModeCode);
		T cards = next(main);
		System.setProperty("wqb.safepay.url", server.getSafePayUrl());
		// The wait dialog hiding shows that the failed request has been handled.
		waitFor(() -> !waitDialogShowing());
		return cards;
	}

	protected static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((CEditText) a.findViewById(id)).setText(s);
	}

	/** Clicks the row showing name in the picker popup that is open. */
	protected static void pick(String name) {
		// Only the most recent popup is used, so pick must follow the click that opened it.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		ListView list = (ListView) pw.getContentView().findViewById(R.id.lotteryresult_list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built from the adapter with no convertView and matched on its name text;
			// the first match is clicked.
			View row = adapter.getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				row.performClick();
				// Runs queued main-looper work until the popup has closed, so the picked value is
				// applied before the caller checks it.
				advanceUntil(() -> !pw.isShowing());
				return;
			}
		}
		// No matching row fails the test, naming the missing row.
		fail("no row " + name);
	}

	/** Runs the main looper, moving its clock on, until cond holds (the pay result polling waits). */
	protected static void advanceUntil(BooleanSupplier cond) {
		// The 15 s limit is wall time. Each pass moves the looper clock 500 ms and sleeps 20 ms so
		// replies from other threads can be posted, giving at most about 750 passes.
		long end = System.currentTimeMillis() + 15000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checks once more so a timeout fails with a message instead of returning.
		assertTrue("timed out waiting", cond.getAsBoolean());
	}

	/** The newest dialog, other than before, once it shows part. */
	protected static Dialog dialogAfter(Dialog before, String part) {
		// The identity check against before skips a dialog from the previous round that still
		// shows the same text; null accepts any dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && dialogShowing(part));
		return ShadowDialog.getLatestDialog();
	}

	/** Enters the card and goes on; returns the phone screen the server's length check lets open. */
	protected static TopUpTiedCardActivity cardEntered(Activity cards, String cardNo, String passwd) {
		type(cards, R.id.card_name_id, cardNo);
		type(cards, R.id.card_password_id, passwd);
		cards.findViewById(R.id.nextStepbtn).performClick();
		// The phone screen starts only if the server accepts the number and password lengths;
		// otherwise a dialog shows and nothing starts.
		waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
		return next(cards);
	}

	/** Sends the SMS code to mobile on the phone screen (11 digits enable it), types it and pays. */
	protected static void pay(TopUpTiedCardActivity tied, String mobile, boolean wrongCode) {
		// Dropping any old code lets the wait below see only the one sent for this request.
		server.smsCodes.remove(mobile);
		// Ten digits (the number without its first) must keep send disabled, and the full 11
		// digits turn it on.
		type(tied, R.id.mobileNumberView, mobile.substring(1));
		assertFalse(tied.findViewById(R.id.sendSms).isEnabled());
		type(tied, R.id.mobileNumberView, mobile);
		tied.findViewById(R.id.sendSms).performClick();
		// The send button turning off shows that its countdown started after the code was sent.
		waitFor(() -> server.smsCode(mobile) != null && !tied.findViewById(R.id.sendSms).isEnabled());
		String code = server.smsCode(mobile);
		if (wrongCode)
			code = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
		type(tied, R.id.SmSCodeView, code);
		assertTrue(tied.findViewById(R.id.payButton).isEnabled());
		tied.findViewById(R.id.payButton).performClick();
	}

	protected static void clickText(Activity a, String label) {
		ArrayList<View> found = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	protected static boolean dialogShowing(String part) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Matches part anywhere in the dialog's visible text, so a dialog that is dismissed or
		// hidden never counts.
		return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(part);
	}

	/** The result screen the phone screen opened, after the pay reply (and any polling). */
	protected static <T extends Activity> T resultScreen(TopUpTiedCardActivity tied) {
		// Polling after the pay reply runs as delayed looper messages, so the clock has to be
		// moved on and not only waited for.
		advanceUntil(() -> shadowOf(tied).peekNextStartedActivity() != null);
		return next(tied);
	}

	/** Checks the success screen and presses its OK: the merchant gets 100000. */
	protected void assertPaidAndOk(TopUpPaySuccActivity succ, String payModeName) throws Exception {
		assertEquals(payModeName, shown(succ, R.id.payWay));
		// tradeDate is the value the server recorded for the order, and the screen must show it as
		// it is.
		assertEquals(order.extra.get("tradeDate"), shown(succ, R.id.tradeTime));
		// Holds only for the default checkout, whose order is 12.50.
		assertTrue(shown(succ, R.id.amountNote).contains("12.50"));
		assertEquals("paid", order.status);
		clickText(succ, "完成");
		assertEquals(100000, result().getJSONObject("head").getInt("code"));
	}
}
