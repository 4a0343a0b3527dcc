/*
 * Sends an identity card number for real-name checking and parses the reply into this same class.
 * The class adds no fields of its own, so it carries only what BaseRes declares.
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
 * @ClassName: CheckRealName
 * @Description: 实名校验：上送身份证号
 * 
 */
public class CheckRealName extends BaseRes {
    private static final long serialVersionUID = -1314910216217713245L;

    /**
     * 
     * @Title: checkRealName
     * @Description: 实名校验：上送身份证号
     * @param shenFenZheng
     *            参数: 身份证号
     * @param callback
     */
    public static void checkRealName(String shenFenZheng, MessageCallback callback) {
        NetworkProxy mNetworkProxy = new NetworkProxy(callback);

        HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
        commonHashMap.put("operationType", PayFunction.CHECK_REAL_NAME.getCode());

        // The value goes under the key shenFenZheng as passed. HashMap accepts null, so a null
        // number is put rather than rejected.
        commonHashMap.put("shenFenZheng", shenFenZheng);

        mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.CHECK_REAL_NAME.getCode(), commonHashMap, CheckRealName.class);
    }
}
