/*
 * Response model shared by two requests: asking whether a payment needs an SMS code, and asking
 * for that code to be sent. Both copy the base parameter map, tag it with their PayFunction code
 * as operationType and task id, and have the answer parsed into this class.
 */
package com.valnolor.wqb.creditpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PayUrlProvider;
import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;

/**
 * * 掌上先锋-是否需要动态口令
 * 
 */
public class NeedSmsCodeRes extends BaseRes {

	private static final long serialVersionUID = -1531824949815298225L;
	public Body body;

	  // 查询是否需要动态口令
    public static void getNeedSmsCode(final String mobile,final  String payAmount, final MessageCallback  callback) {
        NetworkProxy p = new NetworkProxy(callback);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", PayFunction.NEED_SMA_CODE.getCode());
        params.put("mobile", mobile);
        // payAmount is sent as a string, exactly as passed in.
        params.put("payAmount", payAmount);
        p.request(PayUrlProvider.getSafePayUrl(), PayFunction.NEED_SMA_CODE.getCode(), params,NeedSmsCodeRes.class);
    }
	/**
	 * 获取信用支付短信验证码
	 */
    public static void getSendCreditSmsCode(final String phone, final MessageCallback callback) {

		NetworkProxy p = new NetworkProxy(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", PayFunction.SEND_CREDIT_SMS_CODE.getCode());
		// The phone argument is sent under the key "mobile", the same key getNeedSmsCode uses.
		params.put("mobile", phone);
		p.request(PayUrlProvider.getSafePayUrl(), PayFunction.SEND_CREDIT_SMS_CODE.getCode(), params,
				NeedSmsCodeRes.class);
	}

	public static class Body implements Serializable {

		private static final long serialVersionUID = 6971917474706780462L;
		public String isNeedSmsCode;//是否需要动态密码
		public String quotaRemain; // 可用账户金额
		public String protocolURL;//签约协议URL
		public String creditPayActiv;//参与营销活动的标识
	}
}
