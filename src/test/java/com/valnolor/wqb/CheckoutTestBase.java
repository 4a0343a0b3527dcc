/*
 * Base for the Robolectric tests. One StubServer is created on the first test and kept in a static
 * field for the whole JVM; before every test the wqb.safepay.url property is pointed at it, and
 * after every test ActivityStack closes whatever is open. Helpers start MainActivity with the
 * merchant's extras, pump the main looper until a condition holds, find dialogs and shown text,
 * build the activity a screen started last, and read the result intent. For the signed path
 * signApp must run before startCheckout; startSignedCheckout does both and records the new order.
 */
package com.valnolor.wqb;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wqb.customview.WaitDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.Order;
import stubserver.StubServer;
import unnamed.ActivityStack;
import unnamed.PayMethodAdapter;

/**
 * Shared test plumbing: one stub payment server for the whole run, the app pointed at it, and the
 * merchant's part of starting MainActivity and reading its result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CheckoutTestBase {

	/**
	 * An order in query-string form; tests look for its business and amount on the checkout
	 * screen.
	 */
	public static final String ORDER = "merchant=示例商户&business=话费充值&amount=12.50";

	protected static StubServer server;
	protected MainActivity main;
	/** The order the server made for the last startSignedCheckout. */
	protected Order order;

	@Before
	public void pointAtServer() throws Exception {
		if (server == null) {
			server = new StubServer(0).start();
		}
		// Set anew before each test because a test may point it elsewhere for itself.
		System.setProperty("wqb.safepay.url", server.getSafePayUrl());
	}

	@After
	public void closeScreens() {
		ActivityStack.getInstance().finishAll();
	}

	/** Gives the app's package a signing certificate, as a device does for an installed app. */
	protected static void signApp() {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Without a signature the app answers with its security error, as
		// unsignedAppGetsSecurityErrorAndCancels shows.
		info.signatures = new Signature[] { new Signature("30820122300d06092a864886f70d01010105") };
	}

	/** Starts MainActivity as a merchant app does (type 1 = landscape). */
	protected MainActivity startCheckout(int type, String orderInfo) {
		if (type == 1) {
			RuntimeEnvironment.setQualifiers("+land");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("mode", 0);
		intent.putExtra("order_info", orderInfo);
		intent.putExtra("token", "merchant-token");
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		return main;
	}

	/** A signed app's checkout, waiting until the pay methods are listed. */
	protected MainActivity startSignedCheckout(int type) {
		// Tokens known before the start. The order found afterwards that is not among them belongs
		// to this checkout; if several are new, the last one iterated wins.
		Set<String> old = new HashSet<String>(server.orders.keySet());
		signApp();
		startCheckout(type, ORDER);
		// The adapter is set only once the pay methods have been listed.
		waitFor(() -> ((ListView) main.findViewById(R.id.mainList)).getAdapter() != null);
		for (Order o : server.orders.values())
			if (!old.contains(o.token))
				order = o;
		return main;
	}

	/** Clicks the pay method with this code on the main list, as the user does. */
	protected void pickMethod(String code) {
		ListView list = (ListView) main.findViewById(R.id.mainList);
		PayMethodAdapter adapter = (PayMethodAdapter) list.getAdapter();
		// The first method with this code is clicked, and the click goes through the list as a
		// touch would.
		for (int i = 0; i < adapter.getCount(); i++)
			if (code.equals(adapter.getPayMethod(i).payModeCode)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		fail("no pay method " + code);
	}

	/** Runs the main looper until cond holds (network replies arrive from background threads). */
	protected static void waitFor(BooleanSupplier cond) {
		// A 15 s deadline. The 20 ms sleeps give background threads time to post their replies,
		// and the final assert checks once more, so a condition met right at the deadline still
		// passes.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out waiting", cond.getAsBoolean());
	}

	/** The latest dialog once it shows a text containing part. */
	protected static Dialog dialogWith(String part) {
		// Only the latest dialog counts, and only while it is showing, so an older dialog holding
		// the text does not match.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(part));
		return ShadowDialog.getLatestDialog();
	}

	/** Whether a wait dialog (the spinner shown while a request runs) is up. */
	protected static boolean waitDialogShowing() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof WaitDialog && d.isShowing())
				return true;
		return false;
	}

	/** All the text a view tree shows. */
	protected static String text(View v) {
		StringBuilder sb = new StringBuilder();
		// Hidden TextViews are skipped; each shown one adds its text and a newline, depth first.
		if (v instanceof TextView && v.isShown()) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				sb.append(text(g.getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Builds the activity that from started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity takes the intent off the queue, so a second call returns the next
		// activity started.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", i != null);
		try {
			Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
			return Robolectric.buildActivity(cls, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The result the merchant app gets: the JSON of ResultRes. */
	protected JSONObject result() throws Exception {
		waitFor(() -> shadowOf(main).getResultIntent() != null);
		// Always RESULT_OK, even for a cancel; the outcome is the head code inside the JSON.
		assertTrue(shadowOf(main).getResultCode() == Activity.RESULT_OK);
		return new JSONObject(shadowOf(main).getResultIntent().getStringExtra("result"));
	}
}
