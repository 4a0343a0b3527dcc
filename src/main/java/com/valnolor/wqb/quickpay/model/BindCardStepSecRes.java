/*
 * Holds the reply type and the request for the second card-binding step, which uploads real-name
 * and card details. bindCardStep2 builds the common map and adds four optional fields only when
 * they hold text. It always adds mobile, bank code and card type, then has the reply parsed into
 * this class, whose body holds realNameMsg.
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
 * @ClassName: BindCardStepSecRes
 * @Description: 绑卡第2步：上送实名信息和银行卡信息
 * 
 */
public class BindCardStepSecRes extends BaseRes {
    private static final long serialVersionUID = 1248544039934967509L;
    public Body body;

    public static class Body implements Serializable {
        private static final long serialVersionUID = -5248458302148359903L;
        public String realNameMsg;
    }

    /**
     * 
     * @Title: bindCardStep2
     * @Description: 绑卡第2步：上送实名信息和银行卡信息，空的可选参数不上送
     * @param userName
     *            参数: 真实姓名（可选）
     * @param identification
     *            参数: 身份证号（可选）
     * @param mobile
     *            参数: 手机号
     * @param validDate
     *            参数: 信用卡有效期（可选）
     * @param cvv
     *            参数: 信用卡cvv码（可选）
     * @param bankCode
     *            参数: 银行编号
     * @param cardType
     *            参数: 银行卡类型
     * @param callback
     */
    public static void bindCardStep2(String userName, String identification, String mobile, String validDate, String cvv, String bankCode,
            String cardType, MessageCallback callback) {
        NetworkProxy mNetworkProxy = new NetworkProxy(callback);

        HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
        commonHashMap.put("operationType", PayFunction.BIND_CARD_STEP2.getCode());
        // An optional field is sent only when it is neither null nor empty, so the key is left out
        // rather than sent blank. For example, a call with validDate "" and cvv null sends neither
        // the validDate key nor the cvv key.
        if (userName != null && !"".equals(userName)) {
            commonHashMap.put("userName", userName);
        }

        if (identification != null && !"".equals(identification)) {
            commonHashMap.put("identification", identification);
        }

        if (validDate != null && !"".equals(validDate)) {
            commonHashMap.put("validDate", validDate);
        }

        if (cvv != null && !"".equals(cvv)) {
            commonHashMap.put("cvv", cvv);
        }

        // These three keys are put with no check, so a null or empty value still lands in the map.
        commonHashMap.put("mobile", mobile);
        commonHashMap.put("bankCode", bankCode);
        commonHashMap.put("cardType", cardType);

        // Names this class as the reply type, which matches the body with realNameMsg declared
        // above.
        mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.BIND_CARD_STEP2.getCode(), commonHashMap, BindCardStepSecRes.class);
    }
}
