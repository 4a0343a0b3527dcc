/*
 * Stand-in for the UnionPay payment plugin's entry class (com.unionpay.UPPayAssistEx).
 * This is NOT the real SDK: it starts the stand-in com.unionpay.uppay.PayActivity, which pays
 * nothing and reports pay_result "cancel" unless a test has called PayActivity.setPayResult(...).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
	/** Plugin state codes returned by startPay; the stand-in plugin is always present. */
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	/** Request code of the pay activity; the result comes to onActivityResult with it. */
	public static final int REQUEST_CODE = 10;

	/**
	 * Starts payActivity for a result from activity; the result Intent carries extra
	 * pay_result = success / fail / cancel.
	 */
	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("spId", spId);
		intent.putExtra("sysProvider", sysProvider);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Starts the plugin's pay activity for orderInfo and returns the plugin state
	 * (PLUGIN_VALID here; the real plugin may answer PLUGIN_NOT_INSTALLED or PLUGIN_NEED_UPGRADE).
	 */
	public static int startPay(Activity activity, String spId, String sysProvider,
			String orderInfo, String mode) {
		startPayByJAR(activity, PayActivity.class, spId, sysProvider, orderInfo, mode);
		return PLUGIN_VALID;
	}
}
