/*
 * Second step of recovering the payment password: sends the mobile number and SMS code for
 * checking and parses the reply into this class. Its body holds one string, certified. Among the
 * recovery requests, SendFindPwdSmsCode asks for the code this call checks and FindPayPasswd3
 * carries the new password. Nothing in these classes enforces that order.
 */
package com.valnolor.wqb.quickpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * 
 * @ClassName: FindPayPasswd2
 * @Description: 找回密码：验证短信验证码
 * 
 */
public class FindPayPasswd2 extends BaseRes {
	private static final long serialVersionUID = 4174126098567121074L;

	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 4234669543097568784L;

		public String certified;
	}
	
	/**
	 * 
	 * @Title: findPayPasswd2
	 * @Description: 找回密码：验证短信验证码
	 * @param mobile 参数: 手机号
	 * @param smsCode 参数: 短信验证码
	 * @param callback
	 */
	public static void findPayPasswd2(String mobile, String smsCode,
			MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		// The same operation code goes into the map as operationType and is also passed to the
		// proxy as its second argument.
		commonHashMap.put("operationType",
				PayFunction.FIND_PAY_PASSWD2.getCode());

		commonHashMap.put("mobile", mobile);
		commonHashMap.put("smsCode", smsCode);

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(),
				PayFunction.FIND_PAY_PASSWD2.getCode(), commonHashMap,
				FindPayPasswd2.class);
	}
}
