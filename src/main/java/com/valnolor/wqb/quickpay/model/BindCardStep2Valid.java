/*
 * Sends the second card-binding step, the check of the phone SMS code, to the secure pay URL. It
 * takes the common request map from App, adds the operation code, mobile and code, and has the
 * reply read as the shared PayComm payment result.
 */
package com.valnolor.wqb.quickpay.model;

import com.valnolor.wqb.comm.App;

import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * 
 * @ClassName: BindCardStep2Valid
 * @Description: 绑卡第2步：绑卡校验手机验证码
 * 
 */
public class BindCardStep2Valid {
    /**
     * 
     * @Title: bindCardStep2Valid
     * @Description: 绑卡第2步：绑卡校验手机验证码
     * @param mobile
     *            参数: 手机号
     * @param smsCode
     *            参数: 手机验证码
     * @param callback
     */
    public static void bindCardStep2Valid(String mobile, String smsCode, MessageCallback callback) {
        // The method returns nothing, so the outcome can reach the caller only through the
        // callback handed to the proxy here.
        NetworkProxy mNetworkProxy = new NetworkProxy(callback);

        HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
        commonHashMap.put("operationType", PayFunction.BIND_CARD_STEP2_VALID.getCode());

        commonHashMap.put("mobile", mobile);
        commonHashMap.put("smsCode", smsCode);

        mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.BIND_CARD_STEP2_VALID.getCode(), commonHashMap, PayComm.class);
    }
}
