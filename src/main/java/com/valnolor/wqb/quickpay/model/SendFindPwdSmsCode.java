/*
 * Asks for an SMS code to be sent to the given mobile for payment password recovery, and parses
 * the reply into this class, which adds no fields to BaseRes. FindPayPasswd2 is the request that
 * later submits a code together with a mobile number.
 */
package com.valnolor.wqb.quickpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * 
 * @ClassName: SendFindPwdSmsCode
 * @Description: 找回支付密码：找回密码下发短信验证码
 * 
 */
public class SendFindPwdSmsCode extends BaseRes {
	private static final long serialVersionUID = 8423045644442828524L;
	/**
	 * 
	 * @Title: sendFindPwdSmsCode
	 * @Description: 找回支付密码：找回密码下发短信验证码
	 * @param mobile 参数: 手机号
	 * @param callback
	 */
	public static void sendFindPwdSmsCode(String mobile, MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		commonHashMap.put("operationType", PayFunction.SEND_FIND_PWD_SMS_CODE.getCode());

		// Only the mobile is added beyond the operation code; it is put as passed.
		commonHashMap.put("mobile", mobile);

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.SEND_FIND_PWD_SMS_CODE.getCode(), commonHashMap,
				SendFindPwdSmsCode.class);
	}	
}
