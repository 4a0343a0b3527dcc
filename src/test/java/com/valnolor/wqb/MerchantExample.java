/*
 * Runs the merchant's side by hand from system properties: type, order, pick and back choose what
 * is started and what is done. The screens and the result are printed rather than asserted.
 */
package com.valnolor.wqb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;

import unnamed.PayMethodAdapter;

/**
 * The merchant app's part, run by the README's start command (not part of the test run): starts
 * MainActivity for a result with the order given on the command line against the stub server,
 * prints what the screen shows, then picks a method (-Dpick=CODE) or presses back and gives up
 * (-Dback=true), and prints the result returned to the merchant.
 */
public class MerchantExample extends CheckoutTestBase {

	@Test
	public void run() throws Exception {
		signApp();
		startCheckout(Integer.getInteger("type", 0), System.getProperty("order", ORDER));
		ListView list = (ListView) main.findViewById(R.id.mainList);
		// Waits for either the list or any dialog, so an error reply ends the wait at once instead
		// of after 15 s.
		waitFor(() -> list.getAdapter() != null || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		System.out.println("== Checkout screen\n" + text(main.getWindow().getDecorView()));
		if (list.getAdapter() != null) {
			PayMethodAdapter methods = (PayMethodAdapter) list.getAdapter();
			for (int i = 0; i < methods.getCount(); i++) {
				// A method whose isFree is "1" is marked 免费.
				System.out.println((i + 1) + ". " + methods.getPayMethod(i).payModeCode + " "
						+ methods.getPayMethod(i).payModeName + ("1".equals(methods.getPayMethod(i).isFree) ? " (免费)" : ""));
				// Each method is compared with pick; when none matches, nothing is clicked.
				if (methods.getPayMethod(i).payModeCode.equals(System.getProperty("pick"))) {
					shadowOf(list).performItemClick(i);
					Activity screen = next(main);
					System.out.println("== Picked: " + screen.getClass().getSimpleName() + "\n"
							+ text(screen.getWindow().getDecorView()));
				}
			}
		}
		if (Boolean.getBoolean("back")) {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// right_alert confirms giving up, and the result then carries the cancel.
			dialogWith(main.getString(R.string.give_up_pay)).findViewById(R.id.right_alert).performClick();
			System.out.println("== Result to the merchant\n" + result().toString(2));
		}
	}
}
