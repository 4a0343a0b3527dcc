package com.valnolor.wqb.pay.alipay;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

/**
 * AliPay.pay returns only when the payment ends, so it runs here instead of on the handler's
 * thread.
 */
class Alipay$1 extends Thread {
	final com.valnolor.wqb.pay.alipay.Alipay alipay;
	final String info;

	Alipay$1(com.valnolor.wqb.pay.alipay.Alipay owner, String info) {
		alipay = owner;
		this.info = info;
	}

	@Override
	public void run() {
		AliPay aliPay;
		String result;
		aliPay = new AliPay((Activity) alipay.context, alipay.mHandler);
		result = aliPay.pay(info);
		Log.i("alipay-sdk", (new StringBuilder("result = ")).append(result).toString());
		Message msg = new Message();
		// what 1 tells the handler this is a payment result; obj must be the result string.
		msg.what = 1;
		msg.obj = result;
		alipay.mHandler.sendMessage(msg);
	}
}
