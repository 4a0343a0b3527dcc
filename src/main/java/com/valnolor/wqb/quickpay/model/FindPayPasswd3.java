/*
 * Final step of payment password recovery: sends the new transaction password under the key
 * payPasswd and parses the reply into this class, which adds nothing to BaseRes. The key here
 * differs from payPwd, which card binding and login use.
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
 * @ClassName: FindPayPasswd3
 * @Description: 找回密码：设置交易支付密码
 * 
 */
public class FindPayPasswd3 extends BaseRes {
    private static final long serialVersionUID = 4898071109630171394L;

    /**
     * 
     * @Title: findPayPasswd3
     * @Description: 找回密码：设置交易支付密码
     * @param payPasswd
     *            参数: 交易密码
     * @param callback
     */
    public static void findPayPasswd3(String payPasswd, MessageCallback callback) {
        // The method returns nothing, so the outcome reaches the caller only through the callback
        // given to the proxy.
        NetworkProxy mNetworkProxy = new NetworkProxy(callback);

        HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
        commonHashMap.put("operationType", PayFunction.FIND_PAY_PASSWD3.getCode());

        commonHashMap.put("payPasswd", payPasswd);

        mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.FIND_PAY_PASSWD3.getCode(), commonHashMap, FindPayPasswd3.class);
    }
}
