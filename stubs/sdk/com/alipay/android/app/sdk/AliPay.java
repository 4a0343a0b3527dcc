/*
 * Stand-in for the Alipay mobile payment SDK (com.alipay.android.app.sdk.AliPay).
 * This is NOT the real SDK: it pays nothing and talks to no server. It answers "user cancelled"
 * unless a test has called setPaid(true).
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	/** Set only by tests; false (the user cancelled) by default. */
	private static volatile boolean paid = false;

	/** Test-only: whether the next pay() calls end paid (9000) or cancelled (6001). */
	public static void setPaid(boolean p) {
		paid = p;
	}

	/**
	 * The stub never reads activity or handler; the real SDK uses the activity to show its payment
	 * screens.
	 */
	private final Activity activity;
	private final Handler handler;

	public AliPay(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Blocks until the payment ends and returns
	 * resultStatus={code};memo={text};result={order info}.
	 * 9000 is a payment made, 6001 the user cancelled.
	 */
	public String pay(String orderInfo) {
		String info = orderInfo == null ? "" : orderInfo;
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + info + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消了支付};result={" + info + "}";
	}
}
