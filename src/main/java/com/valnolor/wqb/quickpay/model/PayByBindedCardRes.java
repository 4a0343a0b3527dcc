/*
 * Starts a recharge using a card already bound, identified by bank code and card id, and reads the
 * reply as the shared PayComm result. The class holds only this static request and declares no
 * reply fields.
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
 * @ClassName: PayByBindedCardRes
 * @Description: 充值：使用已绑定的银行卡支付
 * 
 */
public class PayByBindedCardRes {
    /**
     * 
     * @Title: payByBindedCard
     * @Description: 充值：使用已绑定的银行卡支付
     * @param bankCode
     *            参数: 充值银行卡银行代码
     * @param cardId
     *            参数: 银行卡ID
     * @param callback
     */
    public static void payByBindedCard(String bankCode, String cardId, MessageCallback callback) {
        NetworkProxy mNetworkProxy = new NetworkProxy(callback);

        HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
        commonHashMap.put("operationType", PayFunction.PAY_BYBINDED_CARD.getCode());
        // Neither value is checked; both are put as passed, so nulls would enter the map.
        commonHashMap.put("bankCode", bankCode);
        commonHashMap.put("cardId", cardId);

        mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.PAY_BYBINDED_CARD.getCode(), commonHashMap, PayComm.class);
    }
}
