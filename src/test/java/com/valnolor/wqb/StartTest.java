/*
 * Each test starts MainActivity as a merchant would and checks one launch outcome: no server, the
 * method list and its order, the device ID, the landscape layout, a forced upgrade, back, a
 * refused order, an unsigned app or an expired session. The head code returned to the merchant is
 * 100000 for paid, 200002 for cancelled and 200004 for failed, as these tests assert.
 */
package com.valnolor.wqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.model.PayMethodRes.PayMethod;
import com.valnolor.wqb.model.ResultRes;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import unnamed.FileUtil;
import unnamed.PayMethodAdapter;
import unnamed.UserPrefs;

/** The merchant's call: MainActivity started for a result with the merchant's extras. */
public class StartTest extends CheckoutTestBase {

	/**
	 * Reads the method from the adapter, not from a drawn row.
	 */
	private PayMethod method(int position) {
		ListView list = (ListView) main.findViewById(R.id.mainList);
		return ((PayMethodAdapter) list.getAdapter()).getPayMethod(position);
	}

	@Test
	public void serverUnreachableShowsSystemError() {
		// Overrides, for this test only, the URL that pointAtServer set, so requests fail and the
		// app shows its system error.
		System.setProperty("wqb.safepay.url", "http://127.0.0.1:9/aggre-sdk/safepay");
		startCheckout(0, ORDER);
		dialogWith(main.getString(R.string.system_err));
	}

	@Test
	public void portraitShowsOrderAndMethodsWithLastPaidFirst() {
		startSignedCheckout(0);
		String shown = text(main.findViewById(R.id.contentL));
		assertTrue(shown, shown.contains("话费充值") && shown.contains("12.50"));
		ListView list = (ListView) main.findViewById(R.id.mainList);
		// Seven methods are served, and EXPRESSCARD leads before anything has been paid.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("EXPRESSCARD", method(0).payModeCode);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("CREDITPAY", method(1).payModeCode);
		assertEquals(method(1).payModeName, ((android.widget.TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.freeFlg).getVisibility());
		assertTrue(((android.widget.ImageView) row.findViewById(R.id.payMethodLogo)).getDrawable() != null);

		// Pick the game card and leave paid: the next checkout lists it first.
		shadowOf(list).performItemClick(5);
		// Position 5 is POINTCARD. Head code 100000 counts as paid, and the relisted methods keep
		// their count of seven: the picked one is moved, not added.
		assertEquals("POINTCARD", method(5).payModeCode);
		ResultRes paid = new ResultRes();
		paid.head = new Head();
		paid.head.code = 100000;
		main.exit(paid);
		startSignedCheckout(0);
		assertEquals("POINTCARD", method(0).payModeCode);
		assertEquals(7, ((ListView) main.findViewById(R.id.mainList)).getAdapter().getCount());
	}

	@Test
	public void shortStoredDeviceIdIsReplacedOnceAndKept() {
		// A 14-character ID is stored where the app keeps its device ID. After start-up
		// deviceIdentify is 17 characters long, so the short one was replaced, and two reads
		// agree.
		FileUtil.writeFile(Environment.getExternalStorageDirectory() + "/Android/data/com.valnolor.wqb/uuid/",
				"123456789abcde", "uuid.txt");
		startSignedCheckout(0);
		String id = App.instance().getBaseHashMap().get("deviceIdentify");
		assertEquals(id, App.instance().getBaseHashMap().get("deviceIdentify"));
		assertEquals(17, id.length());
	}

	@Test
	public void landscapeShowsOrderInLeftPanel() {
		startSignedCheckout(1);
		String left = text(main.findViewById(R.id.left));
		assertTrue(left, left.contains("话费充值") && left.contains("示例商户"));
	}

	@Test
	public void forcedUpgradeDownloadsTheServedFile() {
		server.newestVersion = "2.0.0";
		// This is shared server state, put back in finally so later tests see no upgrade.
		server.forceUpgrade = true;
		try {
			// Gives the shadow StatFs space figures for external storage before the download.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
			signApp();
			startCheckout(0, ORDER);
			dialogWith("2.0.0").findViewById(R.id.one_click).performClick();
			waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			Intent install = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// a file:// hand-over kills an app that targets N or later
			assertEquals("file", install.getData().getScheme());
			assertTrue(main.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
			// The stub serves a 4096-byte file, so this length shows the download arrived whole.
			assertEquals(4096, new File(install.getData().getPath()).length());
		} finally {
			server.newestVersion = "1.0.3";
			server.forceUpgrade = false;
		}
	}

	@Test
	public void backAsksToGiveUpAndReturnsCancelled() throws Exception {
		startSignedCheckout(0);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogWith(main.getString(R.string.give_up_pay)).findViewById(R.id.right_alert).performClick();
		JSONObject head = result().getJSONObject("head");
		assertEquals(200002, head.getInt("code"));
		assertEquals(main.getString(R.string.pay_cancel), head.getString("msg"));
	}

	@Test
	public void refusedOrderShowsServerMessageAndFails() throws Exception {
		signApp();
		// An amount that is not a number and no business: the server refuses the order, and its
		// message is shown.
		startCheckout(0, "merchant=示例商户&amount=abc");
		dialogWith("订单信息有误").findViewById(R.id.one_click).performClick();
		JSONObject head = result().getJSONObject("head");
		assertEquals(200004, head.getInt("code"));
		assertEquals(main.getString(R.string.pay_fail), head.getString("msg"));
	}

	@Test
	public void unsignedAppGetsSecurityErrorAndCancels() throws Exception {
		// signApp is not called, so the package has no signature.
		startCheckout(0, ORDER);
		dialogWith("安全支付组件出现错误").findViewById(R.id.one_click).performClick();
		assertEquals(200002, result().getJSONObject("head").getInt("code"));
	}

	@Test
	public void expiredSessionShowsTimeoutAndFails() throws Exception {
		UserPrefs prefs = UserPrefs.create(org.robolectric.RuntimeEnvironment.getApplication());
		// A stored session the server does not accept, so its reply is the timeout.
		prefs.setSession("JSESSIONID=expired");
		prefs.commit();
		signApp();
		startCheckout(0, ORDER);
		dialogWith(main.getString(R.string.out_time_note)).findViewById(R.id.one_click).performClick();
		JSONObject head = result().getJSONObject("head");
		assertEquals(200004, head.getInt("code"));
		assertEquals(main.getString(R.string.pay_fail), head.getString("msg"));
	}
}
