/*
 * Covers credit pay from the method list through FristUserCrediteActivity: the mobile number, the
 * SMS code and its countdown, and the stub's answers (wrong code, overdue, quota not enough,
 * unpaid order). It also covers the success page with its signed result, and
 * AdvanceCrediteActivity, where real-name, install and share tasks raise the limit kept in
 * CreditOps accounts on the shared server. Every test uses its own mobile, so accounts never carry
 * over. Screens are built one after another with next, and results between them are handed back by
 * hand with receiveResult.
 */
package com.valnolor.wqb.creditpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valnolor.wqb.CheckoutTestBase;
import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.WebViewActivity;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.ShareWeiXin;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.CreditOps;
import stubserver.Json;
import stubserver.StubServer;
import unnamed.UserPrefs;

/** Credit pay picked on the method list: SMS code, payResult 1-4, success page, raising the limit. */
public class CreditPayTest extends CheckoutTestBase {

	/**
	 * Static, so it keeps counting across the instances JUnit makes per test: the first test gets
	 * 13900000001, the second 13900000002.
	 */
	private static final AtomicInteger MOBILES = new AtomicInteger();
	private final String mobile = String.format("1390000%04d", MOBILES.incrementAndGet());

	/** A signed checkout with CREDITPAY picked: the credit screen. */
	private FristUserCrediteActivity openCredit() {
		startSignedCheckout(0);
		pickMethod("CREDITPAY");
		return next(main);
	}

	/** Types a new mobile, has the SMS code sent and types it, then pays (the order set to pay if paid). */
	private FristUserCrediteActivity payWithSmsCode(boolean paid) {
		FristUserCrediteActivity credit = openCredit();
		// Decides whether the stub reports this order paid when the pay request comes.
		server.setPaid(order.token, paid);
		((CEditText) credit.findViewById(R.id.mobileNumberView)).setText(mobile);
		credit.findViewById(R.id.sendSms).performClick();
		// A 59 on the button means the code was sent and the countdown has begun; the button stays
		// disabled while it runs.
		waitFor(() -> "59".equals(((TextView) credit.findViewById(R.id.sendSms)).getText().toString()));
		assertFalse(credit.findViewById(R.id.sendSms).isEnabled());
		((CEditText) credit.findViewById(R.id.SmSCodeView)).setText(server.smsCode(mobile));
		// The code typed just before is the one the stub made for this mobile.
		credit.findViewById(R.id.payButton).performClick();
		return credit;
	}

	private static String oneButton(Dialog d) {
		return ((TextView) d.findViewById(R.id.oneView)).getText().toString();
	}

	@Test
	public void paidWithSmsCodeThenSuccessPageReturnsSignedResult() throws Exception {
		FristUserCrediteActivity credit = payWithSmsCode(true);
		waitFor(() -> shadowOf(credit).peekNextStartedActivity() != null);
		SuccessPageActivity success = next(credit);
		String page = text(success.getWindow().getDecorView());
		// 12.50 paid from the 500.00 limit leaves 487.50.
		assertTrue(page, page.contains("成功支付12.50元") && page.contains("剩余可用额度487.50元")
				&& page.contains("已开通小额免密，12.50元以内的支付无需短信验证"));
		// The mobile is saved after a successful pay.
		assertEquals(mobile, UserPrefs.create(credit).getSaveMobile());
		success.findViewById(R.id.success).performClick();
		JSONObject r = result();
		assertEquals(100000, r.getJSONObject("head").getInt("code"));
		assertEquals("成功支付", r.getJSONObject("head").getString("msg"));
		assertTrue(r.getString("signContent").contains("token=" + order.token));
		// The signature is 64 lowercase hex characters.
		assertTrue(r.getString("signature").matches("[0-9a-f]{64}"));
		assertEquals("paid", order.status);
	}

	@Test
	public void savedMobilePaidRecentlyNeedsNoCodeButUnpaidOrderIsRefused() {
		UserPrefs prefs = UserPrefs.create(RuntimeEnvironment.getApplication());
		prefs.setSaveMobile(mobile);
		prefs.commit();
		// A payment just now lets the saved mobile skip the SMS row, so the pay button enables
		// without a code.
		CreditOps.account(server, mobile).lastPaid = System.currentTimeMillis();
		FristUserCrediteActivity credit = openCredit();
		waitFor(() -> credit.findViewById(R.id.payButton).isEnabled());
		assertEquals(mobile, ((CEditText) credit.findViewById(R.id.mobileNumberView)).getText());
		assertEquals(View.GONE, credit.findViewById(R.id.smsCodeLayout).getVisibility());
		assertEquals("500.00", ((TextView) credit.findViewById(R.id.usableLimitAmount)).getText().toString());
		credit.findViewById(R.id.payButton).performClick();
		// The order was never set paid, so the stub refuses it and its status stays unpaid.
		dialogWith("订单未付款");
		assertEquals("unpaid", order.status);
	}

	@Test
	public void savedMobileNotPaidRecentlyShowsSmsRow() {
		UserPrefs prefs = UserPrefs.create(RuntimeEnvironment.getApplication());
		prefs.setSaveMobile(mobile);
		prefs.commit();
		FristUserCrediteActivity credit = openCredit();
		waitFor(() -> "500.00".equals(((TextView) credit.findViewById(R.id.usableLimitAmount)).getText().toString()));
		assertEquals(View.VISIBLE, credit.findViewById(R.id.smsCodeLayout).getVisibility());
		// Without a recent payment a code is needed: pay stays disabled while sending a code is
		// allowed.
		assertFalse(credit.findViewById(R.id.payButton).isEnabled());
		assertTrue(credit.findViewById(R.id.sendSms).isEnabled());
	}

	@Test
	public void wrongCodeAndOverdueAnswers() {
		FristUserCrediteActivity credit = openCredit();
		((CEditText) credit.findViewById(R.id.mobileNumberView)).setText(mobile);
		((CEditText) credit.findViewById(R.id.SmSCodeView)).setText("000000");
		// 000000 is answered as a wrong code, with a 重新输入 button.
		credit.findViewById(R.id.payButton).performClick();
		assertEquals("重新输入", oneButton(dialogWith("验证码")));
		// Marking a recent payment lets the second tap past the code check. The 88.00 overdue then
		// blocks credit pay, and the dialog's one button closes the credit screen.
		CreditOps.account(server, mobile).lastPaid = System.currentTimeMillis();
		CreditOps.account(server, mobile).overdue = new BigDecimal("88.00");
		credit.findViewById(R.id.payButton).performClick();
		Dialog d = dialogWith("您有逾期未还款88.00元，暂不能使用信用支付");
		assertEquals("选择其他支付方式", oneButton(d));
		d.findViewById(R.id.one_click).performClick();
		assertTrue(credit.isFinishing());
	}

	/** Quota not enough: the dialog, then the raise-limit screen; real-name check raises it. */
	@Test
	public void quotaNotEnoughOpensRaiseLimitAndRealNameTaskRaisesIt() {
		// With 10.00 left, the 12.50 order exceeds the quota.
		CreditOps.account(server, mobile).remain = new BigDecimal("10.00");
		CreditOps.account(server, mobile).limit = new BigDecimal("10.00");
		FristUserCrediteActivity credit = payWithSmsCode(false);
		Dialog d = dialogWith("信用支付额度不足，当前可用额度10.00元");
		assertEquals("选择其他支付方式", oneButton(d));
		// Peeked, not taken, so next can still build AdvanceCrediteActivity from it, and it is
		// kept for receiveResult at the end.
		Intent toAdvance = shadowOf(credit).peekNextStartedActivity();
		AdvanceCrediteActivity advance = next(credit);
		// Three tasks can still be done, and the gauge starts at the 10.00 limit.
		assertEquals("3", ((TextView) advance.findViewById(R.id.canAdvanceView)).getText().toString());
		assertEquals("10.00", gaugeWhenDone(advance, 10));

		// The view with id 3 is the real-name task.
		advance.findViewById(3).performClick();
		Intent toRealName = shadowOf(advance).peekNextStartedActivity();
		RealnameIdentificationActivity realName = next(advance);
		((CEditText) realName.findViewById(R.id.nameView)).setText("张");
		// A one-character name is turned back with a message on the screen.
		realName.findViewById(R.id.realIdentification).performClick();
		assertTrue(text(realName.getWindow().getDecorView()).contains("请输入正确的姓名"));
		((CEditText) realName.findViewById(R.id.nameView)).setText("张三");
		((CEditText) realName.findViewById(R.id.idNumberView)).setText("1101011990");
		// A ten-digit ID number fails; the eighteen-character one after it passes.
		realName.findViewById(R.id.realIdentification).performClick();
		assertTrue(text(realName.getWindow().getDecorView()).contains(realName.getString(R.string.id_card_err)));
		((CEditText) realName.findViewById(R.id.idNumberView)).setText("11010119900101123X");
		realName.findViewById(R.id.realIdentification).performClick();
		dialogWith("实名认证成功");
		waitFor(realName::isFinishing);
		// Robolectric does not pass results between these built activities, so realName's result
		// code goes to advance by hand.
		shadowOf(advance).receiveResult(toRealName, shadowOf(realName).getResultCode(), null);
		waitFor(() -> "1".equals(((TextView) advance.findViewById(R.id.fininshAdvanceView)).getText().toString()));
		// The real-name task adds 200.00, so 10.00 becomes 210.00.
		assertEquals(new BigDecimal("210.00"), CreditOps.account(server, mobile).limit);
		assertEquals("210.00", gaugeWhenDone(advance, 210));

		advance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(advance.isFinishing());
		// Back finishes advance with a result intent; once handed to credit, it shows the new
		// usable limit as 210.
		shadowOf(credit).receiveResult(toAdvance, shadowOf(advance).getResultCode(),
				shadowOf(advance).getResultIntent());
		assertEquals("210", ((TextView) credit.findViewById(R.id.usableLimitAmount)).getText().toString());
	}

	/** The raise-limit screen after a quota-not-enough answer for a limit of 0. */
	private AdvanceCrediteActivity raiseLimitScreen() {
		// A zero limit makes any order exceed the quota.
		CreditOps.account(server, mobile).remain = new BigDecimal("0.00");
		CreditOps.account(server, mobile).limit = new BigDecimal("0.00");
		FristUserCrediteActivity credit = payWithSmsCode(false);
		dialogWith("信用支付额度不足");
		return next(credit);
	}

	/** The gauge's text once it is drawn. */
	private static String gauge(AdvanceCrediteActivity advance) {
		View circle = advance.findViewById(R.id.roundProgressBar);
		// Draws the gauge once into a 200 x 200 bitmap before its text is read.
		circle.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		return ((TextView) advance.findViewById(R.id.advance_credite)).getText().toString();
	}

	@Test
	public void installTaskDownloadsServedWalletThenPackageAddedReportsIt() {
		AdvanceCrediteActivity advance = raiseLimitScreen();
		assertEquals("0.00", gauge(advance));
		// Space figures for external storage, set before the download starts.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// The view with id 2 is the install task.
		advance.findViewById(2).performClick();
		waitFor(() -> {
			Intent i = shadowOf(advance).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		});
		// Taken off the queue; the view intent's path is the downloaded file.
		File apk = new File(shadowOf(advance).getNextStartedActivity().getData().getPath());
		assertEquals("Wallet.apk", apk.getName());
		assertTrue(apk.length() > 0);
		// Simulates the wallet being installed; the screen's receiver reports it, and the limit
		// goes from 0.00 to 100.00.
		advance.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.valnolor.wallet")));
		waitFor(() -> "1".equals(((TextView) advance.findViewById(R.id.fininshAdvanceView)).getText().toString()));
		assertEquals(new BigDecimal("100.00"), CreditOps.account(server, mobile).limit);
		assertEquals("100.00", gaugeWhenDone(advance, 100));
	}

	private static String gaugeWhenDone(AdvanceCrediteActivity advance, int quota) {
		// Polls until getQuotaOffset reaches quota, so the drawn text is the final figure, for
		// example 210.00 after the real-name task.
		waitFor(() -> AdvanceCrediteActivity.getQuotaOffset(advance) >= quota);
		return gauge(advance);
	}

	/** Tapping install twice keeps one install receiver; a refreshed task list may hold a task with no name. */
	@Test
	public void installTappedTwiceRegistersOnceAndNamelessTaskIsListed() {
		AdvanceCrediteActivity advance = raiseLimitScreen();
		advance.findViewById(2).performClick();
		advance.findViewById(2).performClick();
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.valnolor.wallet"));
		// The second tap must not register another receiver: exactly one answers PACKAGE_ADDED.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(added).size());

		// For this test the stub answers with one finished item whose name and operation are
		// empty; finally restores the CreditOps handler on the shared server.
		server.on("doRaiseQuotaTask", req -> StubServer.ok(null).put("raiseQuota", Json.obj().put("currentQuota", "50")
				.put("unfinishedItemCount", "0").put("finishedItemCount", "1").put("unfinishedItemList", Json.arr())
				.put("finishedItemList", Json.arr(Json.obj().put("itemId", "4").put("itemName", "").put("operationName", "")))));
		try {
			// The share-success broadcast makes the screen call doRaiseQuotaTask and refill its
			// lists from the answer.
			advance.sendBroadcast(new Intent("com.share.success"));
			waitFor(() -> "1".equals(((TextView) advance.findViewById(R.id.fininshAdvanceView)).getText().toString()));
			// The nameless item still gets its row.
			assertEquals(1, ((android.view.ViewGroup) advance.findViewById(R.id.fininshAdvance)).getChildCount());
		} finally {
			server.on("doRaiseQuotaTask", CreditOps::doRaiseQuotaTask);
		}
	}

	@Test
	public void shareTaskReportedWhenWeChatAnswersSuccess() {
		AdvanceCrediteActivity advance = raiseLimitScreen();
		// The view with id 4 opens the share dialog, and choosing a friend closes it.
		advance.findViewById(4).performClick();
		ShareWeiXin share = (ShareWeiXin) ShadowDialog.getLatestDialog();
		share.findViewById(R.id.shareFriend).performClick();
		assertFalse(share.isShowing());

		// WeChat's part: its answer to the app's callback activity, the way the SDK carries it
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		Bundle b = new Bundle();
		resp.toBundle(b);
		b.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = advance.getPackageName();
		// Built like the SDK's own answer to the app's callback activity, addressed with the app's
		// APP_ID.
		args.content = "weixin://sendresp?appid=" + com.valnolor.wqb.wxapi.WXEntryActivity.APP_ID;
		args.bundle = b;
		MMessageActV2.send(advance, args);
		// MMessageActV2.send starts an activity from the application context, so the intent is
		// taken from the application's shadow.
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Running WXEntryActivity on that intent hands ERR_OK to the app, which reports the share,
		// and the limit goes from 0.00 to 50.00.
		Robolectric.buildActivity(com.valnolor.wqb.wxapi.WXEntryActivity.class, answer).setup();
		waitFor(() -> "1".equals(((TextView) advance.findViewById(R.id.fininshAdvanceView)).getText().toString()));
		assertEquals(new BigDecimal("50.00"), CreditOps.account(server, mobile).limit);
	}

	@Test
	public void linksOpenWebPages() throws Exception {
		FristUserCrediteActivity credit = openCredit();
		credit.findViewById(R.id.userServer).performClick();
		Intent web = shadowOf(credit).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The terms URL travels in the url extra.
		assertEquals(credit.getUserServerUrl(), web.getStringExtra("url"));
	}

	/** The success page's two links: WeChat opens shareURL, the download reports task 2 once installed. */
	@Test
	public void successPageLinks() throws Exception {
		FristUserCrediteActivity credit = payWithSmsCode(true);
		waitFor(() -> shadowOf(credit).peekNextStartedActivity() != null);
		SuccessPageActivity success = next(credit);
		// These links are clickable spans inside text, so click calls the span rather than the
		// view.
		click(success.findViewById(R.id.attents_weixin));
		Intent web = shadowOf(success).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// This link opens the stub's Wallet.apk URL in WebViewActivity.
		assertEquals(server.getFileUrl("Wallet.apk"), web.getStringExtra("url"));

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		click(success.findViewById(R.id.down_wqb_note));
		waitFor(() -> shadowOf(success).peekNextStartedActivity() != null);
		success.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.valnolor.wallet")));
		// Once the wallet is installed, the download note hides and the stub records task 2 as
		// finished.
		waitFor(() -> success.findViewById(R.id.down_wqb_note).getVisibility() == View.GONE);
		assertTrue(CreditOps.account(server, mobile).finished.contains("2"));
	}

	private static void click(View v) {
		// Uses the first ClickableSpan; a text without one fails with an index error.
		TextView t = (TextView) v;
		((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class)[0].onClick(t);
	}
}
