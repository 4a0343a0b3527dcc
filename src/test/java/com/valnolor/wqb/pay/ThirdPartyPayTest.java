/*
 * Drives the checkout's third-party methods from the main method list to the merchant result. Each
 * test sets the static paid or result switches on AliPay, TenpayServiceHelper or PayActivity,
 * opens a signed checkout and picks the method. It then checks toasts, dialogs, the success screen
 * or the merchant result against the stub server's order record. order.extra holds what the app
 * sent and how often it polled, so thirdParty.queries tells how many status queries ran. The
 * switches are put back after every test.
 */
package com.valnolor.wqb.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.uppay.PayActivity;
import com.valnolor.wqb.CheckoutTestBase;
import com.valnolor.wqb.R;
import com.valnolor.wqb.pay.alipay.AlipaySuccActivity;
import com.valnolor.wqb.pay.unionpay.JARActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import stubserver.StubServer;
import stubserver.ThirdPartyOps;


/** Alipay, Tenpay and UnionPay picked on the method list, paid through their SDK stand-ins. */
public class ThirdPartyPayTest extends CheckoutTestBase {

	/**
	 * The switches are static, so without this reset a paid setting from one test would make the
	 * next test's payment call report success.
	 */
	@After
	public void resetStandIns() {
		AliPay.setPaid(false);
		TenpayServiceHelper.setPaid(false);
		// cancel is the PayActivity result every UnionPay test starts from unless it sets another.
		PayActivity.setPayResult("cancel");
	}

	/**
	 * Only the latest toast is compared, so a toast with the same text shown earlier does not
	 * satisfy a later wait once a newer one replaced it.
	 */
	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The success screen the payer started, checked against the order; returns it. */
	private AlipaySuccActivity successScreen(Activity payer, String payMode) {
		// The success screen is started after the status query comes back, so the start is waited
		// for before next builds the screen.
		waitFor(() -> shadowOf(payer).peekNextStartedActivity() != null);
		AlipaySuccActivity succ = next(payer);
		assertEquals(payMode, ((TextView) succ.findViewById(R.id.payWay)).getText().toString());
		// The server keeps the payment time as epoch milliseconds, and the screen must show it
		// formatted in the default zone, e.g. 0 in a UTC zone reads 1970-01-01 00:00:00.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(Long.parseLong(order.extra.get("thirdParty.time"))));
		assertEquals(time, ((TextView) succ.findViewById(R.id.tradeTime)).getText().toString());
		// Exactly one status query is expected, because each caller marks the order paid before
		// picking the method and the first query confirms it.
		assertEquals("1", order.extra.get("thirdParty.queries"));
		// The wait dialog shown while querying must be gone once the success screen is up.
		assertFalse(waitDialogShowing());
		return succ;
	}

	@Test
	public void alipayPaidShowsSuccessAndReturnsSignature() throws Exception {
		AliPay.setPaid(true);
		startSignedCheckout(0);
		// Marking the order paid on the server before paying lets the first status query confirm
		// the payment.
		server.setPaid(order.token, true);
		pickMethod("AILIPAY");
		AlipaySuccActivity succ = successScreen(main, "支付宝");
		ArrayList<View> found = new ArrayList<View>();
		// The finish button is looked up by its visible label and the first match is clicked;
		// get(0) throws if no view carries the label, which fails the test.
		succ.getWindow().getDecorView().findViewsWithText(found, "完成", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		JSONObject r = result();
		// A confirmed payment gives 100000 with isSuccess=YES, while the unconfirmed test below
		// expects 200000 with isSuccess=NO.
		assertEquals("100000", r.getJSONObject("head").getString("code"));
		assertTrue(r.getString("signContent").contains("isSuccess=YES"));
		assertFalse(r.getString("signature").isEmpty());
	}

	@Test
	public void alipayCancelledToastsStatusAndStaysOnList() {
		// AliPay is unpaid after the reset, so the payment call reports a cancel: no status query
		// runs, no screen starts and the list stays open.
		startSignedCheckout(0);
		pickMethod("AILIPAY");
		waitForToast("用户中途取消");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(main.isFinishing());
		assertEquals("0", order.extra.get("thirdParty.queries"));
	}

	@Test
	public void alipayServerRefusalToastsItsMessage() {
		startSignedCheckout(0);
		// Expiring the server sessions makes the pay request fail, so the toast must carry the
		// server's message and no pay mode may be recorded in order.extra.
		server.expireSessions();
		pickMethod("AILIPAY");
		waitForToast("会话已过期，请重新发起支付");
		assertNull(order.extra.get("thirdParty.payMode"));
	}

	/** Alipay says paid, the server never confirms: four queries a round, then wait or go back. */
	@Test
	public void alipayUnconfirmedOffersWaitOrBackToMerchant() throws Exception {
		// The order is never marked paid, so every status query comes back unconfirmed. One round
		// is four queries: the dialog appears after 4, the left button runs a second round ending
		// at 8, and the right button returns to the merchant.
		AliPay.setPaid(true);
		startSignedCheckout(0);
		pickMethod("AILIPAY");
		Dialog d = dialogWith("正在确认付款结果");
		assertEquals("4", order.extra.get("thirdParty.queries"));
		d.findViewById(R.id.left_alert).performClick();
		waitFor(() -> "8".equals(order.extra.get("thirdParty.queries")));
		d = dialogWith("正在确认付款结果");
		d.findViewById(R.id.right_alert).performClick();
		JSONObject r = result();
		assertEquals("200000", r.getJSONObject("head").getString("code"));
		assertTrue(r.getString("signContent").contains("isSuccess=NO"));
	}

	@Test
	public void tenpayPaidShowsSuccessInLandscape() {
		// Registers the Tenpay service package with the shadow package manager so the app finds
		// the service installed; without it the install prompt shows instead.
		PackageInfo service = new PackageInfo();
		service.packageName = TenpayServiceHelper.SERVICE_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
		TenpayServiceHelper.setPaid(true);
		// Type 1 opens the checkout in landscape, and the success screen must still show the pay
		// mode and time.
		startSignedCheckout(1);
		server.setPaid(order.token, true);
		pickMethod("TENPAY");
		successScreen(main, "财付通");
	}

	@Test
	public void tenpayCancelledOrNotInstalled() {
		// No service package is installed yet, so picking TENPAY asks for an install, and the
		// negative button toasts the refusal.
		startSignedCheckout(0);
		pickMethod("TENPAY");
		AlertDialog d = (AlertDialog) dialogWith("需要安装财付通支付服务");
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("用户取消了安装");

		PackageInfo service = new PackageInfo();
		service.packageName = TenpayServiceHelper.SERVICE_PACKAGE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
		// The service is installed now but TenpayServiceHelper is still unpaid, so the payment is
		// cancelled without any status query.
		pickMethod("TENPAY");
		waitForToast("用户取消了支付");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("0", order.extra.get("thirdParty.queries"));
	}

	/** Starts UnionPay from the list and plays the device: runs PayActivity, hands its result back. */
	private JARActivity unionPay() {
		pickMethod("UNIONPAY");
		JARActivity jar = next(main);
		// A one-slot array lets the polling lambda keep the intent it found, since a lambda can
		// capture only effectively final locals.
		ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
		waitFor(() -> {
			// getNextStartedActivityForResult consumes each start, so any earlier start that is
			// not PayActivity is dropped while polling.
			ShadowActivity.IntentForResult r = shadowOf(jar).getNextStartedActivityForResult();
			if (r != null && PayActivity.class.getName().equals(r.intent.getComponent().getClassName()))
				found[0] = r;
			return found[0] != null;
		});
		ShadowActivity.IntentForResult started = found[0];
		shadowOf(jar).getNextStartedActivity(); // the same start, so next(jar) waits for the screen after it
		// PayActivity runs with the exact intent JARActivity sent, so it reads the same extras and
		// sets its result from PayActivity.setPayResult.
		PayActivity plugin = Robolectric.buildActivity(PayActivity.class, started.intent).setup().get();
		// The tn extra must be the params the server returned for this order.
		assertEquals(order.extra.get("thirdParty.params"), started.intent.getStringExtra("tn"));
		// Hands the plugin's result code and intent back to JARActivity as a finished activity
		// would, which is what moves the UnionPay flow on.
		shadowOf(jar).receiveResult(started.intent, shadowOf(plugin).getResultCode(),
				shadowOf(plugin).getResultIntent());
		return jar;
	}

	/** A status reply without a body tells nothing of the payment: each way offers to wait or go back. */
	@Test
	public void statusWithoutBodyOffersWaitOrBack() {
		// Every status query now answers ok with a null body, so none of the three methods can
		// confirm its payment.
		server.on("queryOrderStatus", req -> StubServer.ok(null));
		try {
			AliPay.setPaid(true);
			startSignedCheckout(0);
			pickMethod("AILIPAY");
			// For each method in turn, the confirm dialog must show and the wait dialog must be
			// gone.
			dialogWith("正在确认付款结果");
			assertFalse(waitDialogShowing());

			PackageInfo service = new PackageInfo();
			service.packageName = TenpayServiceHelper.SERVICE_PACKAGE;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(service);
			TenpayServiceHelper.setPaid(true);
			startSignedCheckout(0);
			pickMethod("TENPAY");
			dialogWith("正在确认付款结果");
			assertFalse(waitDialogShowing());

			PayActivity.setPayResult("success");
			startSignedCheckout(0);
			JARActivity jar = unionPay();
			dialogWith("正在确认付款结果");
			assertFalse(waitDialogShowing());
			// JARActivity stays open while the dialog waits for the user's choice.
			assertFalse(jar.isFinishing());
		} finally {
			// Puts the normal handler back even when an assertion fails, because server is shared
			// by all tests.
			server.on("queryOrderStatus", ThirdPartyOps::queryOrderStatus);
		}
	}

	@Test
	public void unionPaySuccessShowsSuccess() {
		PayActivity.setPayResult("success");
		startSignedCheckout(0);
		server.setPaid(order.token, true);
		JARActivity jar = unionPay();
		successScreen(jar, "银联支付");
		// JARActivity finishes once it has started the success screen.
		assertTrue(jar.isFinishing());
	}

	@Test
	public void unionPayFailOrCancelToastsAndReturnsToList() {
		// Each pair is a PayActivity result and the toast it must produce; both must close
		// JARActivity without any status query.
		String[][] cases = { { "fail", "支付失败" }, { "cancel", "用户取消了支付" } };
		for (String[] c : cases) {
			PayActivity.setPayResult(c[0]);
			// Each pass starts a fresh checkout, so the counts checked belong to that case's
			// order.
			startSignedCheckout(0);
			JARActivity jar = unionPay();
			waitForToast(c[1]);
			assertTrue(jar.isFinishing());
			assertEquals("0", order.extra.get("thirdParty.queries"));
		}
	}
}
