package com.valnolor.wqb.creditpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.util.HashMap;

import unnamed.PayUrlProvider;
import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;

/**
 * * 掌上先锋-付款结果响应
 * 
 */
public class CreditPayRes extends BaseRes {

	private static final long serialVersionUID = 4130918631569271381L;
	public CreditPayRes$Body body;

	/**
	 * Sends mobile and SMS code as a credit-pay operation; the reply is parsed as CreditPayRes and
	 * reaches callback under the CREDIT_PAY code as task id.
	 */
	public static void getCreditPay(final String mobile, final String smsCode, final MessageCallback callback) {

		NetworkProxy p = new NetworkProxy(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", PayFunction.CREDIT_PAY.getCode());
		params.put("mobile", mobile);
		params.put("smsCode", smsCode);
		p.request(PayUrlProvider.getSafePayUrl(), PayFunction.CREDIT_PAY.getCode(), params, CreditPayRes.class);
	}
}
