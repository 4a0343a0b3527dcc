/*
 * Asks for an SMS code for quick card binding to be sent to the given mobile, parsing the reply
 * into this class, which declares nothing beyond BaseRes. Within binding, BindCardStep2Valid is
 * the request that submits a mobile with an SMS code.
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
 * @ClassName: SendKuaijieBindCardSmsRes
 * @Description: 快捷绑卡：发送短信验证码
 * 
 */
public class SendKuaijieBindCardSmsRes extends BaseRes {
	private static final long serialVersionUID = 4058214183262923713L;

	/**
	 * 
	 * @Title: sendKuaijieBindCardSmsCode
	 * @Description: 快捷绑卡：发送短信验证码
	 * @param mobile
	 *            参数: 手机号
	 * @param callback
	 */
	public static void sendKuaijieBindCardSmsCode(String mobile, MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		commonHashMap.put("operationType", PayFunction.SEND_KUAIJIE_BIND_CARD_SMS_CODE.getCode());

		// The mobile is the only field added beyond the operation code, and it is put as passed.
		commonHashMap.put("mobile", mobile);

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.SEND_KUAIJIE_BIND_CARD_SMS_CODE.getCode(),
				commonHashMap, SendKuaijieBindCardSmsRes.class);
	}
}
