/*
 * Sends the third card-binding step, setting the transaction payment password, to the secure pay
 * URL. It reuses the common request map and reads the reply as a PayComm result.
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
 * @ClassName: BindCardStep3
 * @Description: 绑卡第3步：设置交易支付密码
 * 
 */
public class BindCardStep3 {
    /**
     * 
     * @Title: bindCardStep3
     * @Description: 绑卡第3步：设置交易支付密码
     * @param payPwd
     *            参数: 交易密码
     * @param callback
     */
    public static void bindCardStep3(String payPwd, MessageCallback callback) {
        NetworkProxy mNetworkProxy = new NetworkProxy(callback);

        HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
        commonHashMap.put("operationType", PayFunction.BIND_CARD_STEP3.getCode());

        // The password is added under payPwd exactly as passed. The optional fields of the second
        // step are dropped when empty, but this one is not.
        commonHashMap.put("payPwd", payPwd);

        mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.BIND_CARD_STEP3.getCode(), commonHashMap, PayComm.class);
    }
}
