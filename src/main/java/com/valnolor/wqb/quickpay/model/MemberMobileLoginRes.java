/*
 * Logs a member in with mobile number and payment password and parses the reply into this class.
 * The body gives certified, trueName and cardBinded, all as strings. CheckMemberBindedCard reads
 * its reply into this same class, so a change to this body affects both requests.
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
 * @ClassName: MemberMobileLoginRes
 * @Description: 移动端用户中心：用手机号和支付密码登录账户
 * 
 */
public class MemberMobileLoginRes extends BaseRes {
	private static final long serialVersionUID = 3504502803142180632L;
	public Body body;

	public static class Body implements Serializable {
		/**
		 * This number equals the serialVersionUID of GetBankListByMobile.Body. The two are
		 * distinct classes, so the shared value does not link them.
		 */
		private static final long serialVersionUID = 5716236654551233223L;
		public String certified;
		public String trueName;
		public String cardBinded;
	}

	/**
	 * 
	 * @Title: memberMobileLogin
	 * @Description: 移动端用户中心：用手机号和支付密码登录账户
	 * @param mobile
	 *            参数: 手机号
	 * @param payPwd
	 *            参数: 支付密码
	 * @param callback
	 */
	public static void memberMobileLogin(String mobile, String payPwd, MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		commonHashMap.put("operationType", PayFunction.MEMBER_MOBILE_LOGIN.getCode());

		commonHashMap.put("mobile", mobile);
		// Both values are put as passed and nothing transforms them here.
		commonHashMap.put("payPwd", payPwd);

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.MEMBER_MOBILE_LOGIN.getCode(), commonHashMap,
				MemberMobileLoginRes.class);
	}
}
