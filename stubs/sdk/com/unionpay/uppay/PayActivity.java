/*
 * Stand-in for the UnionPay payment plugin's pay screen (com.unionpay.uppay.PayActivity).
 * This is NOT the real SDK: it shows nothing, pays nothing and finishes at once with RESULT_OK
 * and extra pay_result = "cancel" (the user cancelled) unless a test has called setPayResult(...).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** Set only by tests: "success", "fail" or "cancel"; "cancel" by default. */
	private static volatile String result = "cancel";

	/** Test-only: the pay_result the next started PayActivity reports. */
	public static void setPayResult(String payResult) {
		result = payResult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
