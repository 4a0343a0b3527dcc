package com.valnolor.wqb;

import org.junit.Test;

/** The merchant's call: MainActivity started for a result with the merchant's extras. */
public class StartTest extends CheckoutTestBase {

	@Test
	public void serverUnreachableShowsSystemError() {
		System.setProperty("wqb.safepay.url", "http://127.0.0.1:9/aggre-sdk/safepay");
		startCheckout(0, ORDER);
		dialogWith(main.getString(R.string.system_err));
	}
}
