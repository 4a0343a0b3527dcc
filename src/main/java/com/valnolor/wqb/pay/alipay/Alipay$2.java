package com.valnolor.wqb.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Every message is parsed as a result string, so msg.obj must always be a String.
 */
class Alipay$2 extends Handler {

	final com.valnolor.wqb.pay.alipay.Alipay alipay;

	Alipay$2(com.valnolor.wqb.pay.alipay.Alipay owner) {
		alipay = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		Result result = new Result((String) msg.obj);
		result.parseResult();
		switch (msg.what) {
		case 1:
			if (result.getStatus().equals("success")) {
				alipay.showWaitDialog("", alipay.context);
				// A new round starts at 0 so the status query can be retried up to four times.
				alipay.flag=0;
				alipay.validationPay();
				break;
			}
			// an unsuccessful payment shows its status like case 2
		case 2:
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(alipay.context, result.resultStatus1, 0).show();
			break;
		default:
			break;
		}
	}
}
