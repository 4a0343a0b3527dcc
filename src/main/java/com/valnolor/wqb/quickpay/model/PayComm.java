/*
 * Reply type named by the bound-card payment, SMS code check and password-setting requests. Its
 * body may carry a signResBD pair of signContent and signature, and a PayResult with result,
 * processing flag, failure reason, trade date, mode name, amount and warning. Every field is a
 * String, so the reader must parse any numbers or flags.
 */
package com.valnolor.wqb.quickpay.model;

import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;

/**
 * 
 * @ClassName: PayComm
 * @Description: 支付请求的通用返回结果
 * 
 */
public class PayComm extends BaseRes {
    private static final long serialVersionUID = 7419190292179347068L;
    public Body body;

    public static class Body implements Serializable {
        private static final long serialVersionUID = 7540983980071488010L;
        /**
         * Either part of the body may be absent in a reply; readers should check for null.
         */
        public SignResBD signResBD;
        public PayResult payResult;
    }

    public static class SignResBD implements Serializable {
        private static final long serialVersionUID = 5660965348151028340L;
        public String signContent;
        public String signature;
    }

    /**
     * 支付结果
     */
    public static class PayResult implements Serializable {
        private static final long serialVersionUID = -4058455150168313551L;
        public String hashBulb;
        public String payResult;
        public String isProcessing;
        public String failReason;
        public String tradeDate;
        public String payModeName;
        public String amountPay;
        public String warn;
    }

}
