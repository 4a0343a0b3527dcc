/*
 * Sends the top-up card operations to the server: a card number and password length check, game
 * card payment, mobile recharge card payment, and two SMS code requests that carry only a mobile
 * number. Every static method follows the same path: it wraps the caller's MessageCallback in a
 * new NetworkProxy, starts from the app's base parameter map, adds the operation code under
 * "operationType" plus its own fields, and posts to the safe pay URL. Each call names the class
 * for the reply, either this class or PayComm. The nested Body, PayResult and SignResBD classes
 * hold the reply data: a payment outcome and a signing pair.
 */
package com.valnolor.wqb.pay.topupcard;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.quickpay.model.PayComm;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PayUrlProvider;
import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;

public class MobileRechargeCardPayRes extends BaseRes {

    private static final long serialVersionUID = -254266039084006198L;

    /**
     * Reply payload. It is a public field with no accessor, so callers read it directly after the
     * reply arrives.
     */
    public Body body;

    /**
     * 点卡校验
     * 
     * @param cb
     * @param carrierId
     * @param cardNo
     * @param passwd
     */
    public static void checkCardNoAndPwdLength(MessageCallback cb, String carrierId, String cardNo, String passwd) {

        NetworkProxy np = new NetworkProxy(cb);
        // Request-specific keys go on top of the base map, so a key here that matches a base key
        // replaces the base value.
        HashMap<String, String> params = App.instance().getBaseHashMap();
        // The same function code also goes to request() as its second argument. Keep the two in
        // step when changing the operation.
        params.put("operationType", PayFunction.CHECK_CARD_NO_AND_PWD_LENGTH.getCode());
        params.put("carrierId", carrierId);
        params.put("cardNo", cardNo);
        params.put("passwd", passwd);

        // The length check names this class as its reply type, while the two pay calls name
        // PayComm.
        np.request(PayUrlProvider.getSafePayUrl(), PayFunction.CHECK_CARD_NO_AND_PWD_LENGTH.getCode(), params,
                MobileRechargeCardPayRes.class);
    }

    /**
     * The bean fields are mapped to server keys as follows: amount_type_value to payPrice,
     * card_name to cardNo, card_password to passwd, and mobile and smsCode unchanged. Any bean
     * field left null is put into the map as a null value.
     */
    public static void gameCardPay(MessageCallback cb, TopUpCardBean bean) {
        NetworkProxy np = new NetworkProxy(cb);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", PayFunction.GAME_CARD_PAY.getCode());
        params.put("carrierId", bean.carrierId);
        params.put("payPrice", bean.amount_type_value);
        params.put("cardNo", bean.card_name);
        params.put("passwd", bean.card_password);
        params.put("mobile", bean.mobile);
        params.put("smsCode", bean.smsCode);

        // The game card payment names PayComm as its reply type, not this class.
        np.request(PayUrlProvider.getSafePayUrl(), PayFunction.GAME_CARD_PAY.getCode(), params, PayComm.class);
    }

    /**
     * It sends the same keys from the same bean fields as gameCardPay. Only the function code
     * differs, so that code alone decides which payment the server performs.
     */
    public static void mobileRechargeCardPay(MessageCallback cb, TopUpCardBean bean) {
        NetworkProxy np = new NetworkProxy(cb);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", PayFunction.MOBILE_RECHARGE_CARD_PAY.getCode());
        params.put("carrierId", bean.carrierId);
        params.put("payPrice", bean.amount_type_value);
        params.put("cardNo", bean.card_name);
        params.put("passwd", bean.card_password);
        params.put("mobile", bean.mobile);
        params.put("smsCode", bean.smsCode);

        np.request(PayUrlProvider.getSafePayUrl(), PayFunction.MOBILE_RECHARGE_CARD_PAY.getCode(), params,
                PayComm.class);
    }

    /**
     * The only request field is the mobile number. The pay calls take a separate smsCode from the
     * bean.
     */
    public static void sendMobileRechargeCardSmsCode(MessageCallback cb, String mobile) {
        NetworkProxy np = new NetworkProxy(cb);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", PayFunction.SEND_MOBILE_RECHARGE_CARD_SMSCODE.getCode());
        params.put("mobile", mobile);

        np.request(PayUrlProvider.getSafePayUrl(), PayFunction.SEND_MOBILE_RECHARGE_CARD_SMSCODE.getCode(), params,
                MobileRechargeCardPayRes.class);
    }

    /**
     * This matches sendMobileRechargeCardSmsCode except for the function code it sends.
     */
    public static void sendPointCardSmsCode(MessageCallback cb, String mobile) {
        NetworkProxy np = new NetworkProxy(cb);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", PayFunction.SEND_POINT_CARD_SMSCAODE.getCode());
        params.put("mobile", mobile);

        np.request(PayUrlProvider.getSafePayUrl(), PayFunction.SEND_POINT_CARD_SMSCAODE.getCode(), params,
                MobileRechargeCardPayRes.class);
    }

    /**
     * It groups the payment outcome with the signing data. Only signResBD has an accessor pair,
     * while payResult is reached through its public field.
     */
    public static class Body implements Serializable{
        private static final long serialVersionUID = 6098136731605148841L;
        public PayResult payResult;
        public SignResBD signResBD;	//签名对象

    	public SignResBD getSignResBD() {
			return signResBD;
		}

		public void setSignResBD(SignResBD signResBD) {
			this.signResBD = signResBD;
		}
    }

    /**
     * Every status value is a String, including the flags isProcessing and warn. Callers must
     * compare text, not booleans.
     */
    public static class PayResult implements Serializable {
        private static final long serialVersionUID = 1037771546183052929L;
        public String amountPay; // 实际支付金额
        public String failReason; // 失败处理提示
        /**
         * Unlike the other fields, isProcessing has no getter or setter and can only be read or
         * written through the public field.
         */
        public String isProcessing; // 处理结果是否未知
        public String payModeName; // 支付方式名
        public String payResult; // 处理结果
        public String tradeDate; // 交易（订单）时间
        public String warn; // 是否继续远程验证

        /**
         * @return the amountPay
         */
        public String getAmountPay() {
            return amountPay;
        }

        /**
         * @return the failReason
         */
        public String getFailReason() {
            return failReason;
        }

        /**
         * @return the payModeName
         */
        public String getPayModeName() {
            return payModeName;
        }

        /**
         * @return the payResult
         */
        public String getPayResult() {
            return payResult;
        }

        /**
         * @return the tradeDate
         */
        public String getTradeDate() {
            return tradeDate;
        }

        /**
         * @return the warn
         */
        public String getWarn() {
            return warn;
        }

        /**
         * @param amountPay the amountPay to set
         */
        public void setAmountPay(String amountPay) {
            this.amountPay = amountPay;
        }

        /**
         * @param failReason the failReason to set
         */
        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        /**
         * @param payModeName the payModeName to set
         */
        public void setPayModeName(String payModeName) {
            this.payModeName = payModeName;
        }

        /**
         * @param payResult the payResult to set
         */
        public void setPayResult(String payResult) {
            this.payResult = payResult;
        }

        /**
         * @param tradeDate the tradeDate to set
         */
        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        /**
         * @param warn the warn to set
         */
        public void setWarn(String warn) {
            this.warn = warn;
        }
    }
    
    /**
     * 签名信息
	 *
	 */
	public static class SignResBD implements Serializable{
		
		/**
		 * The signing pair holds the string to be signed and its signature. Unlike the other reply
		 * classes, its fields are private and reachable only through the accessors below.
		 */
		private static final long serialVersionUID = 6085753711797286508L;
		
		private String signContent; 					//待签名字符串
		private String signature;						//签名
		
		/**
		 * @return the signContent
		 */
		public String getSignContent() {
			return signContent;
		}
		/**
		 * @return the signature
		 */
		public String getSignature() {
			return signature;
		}
		/**
		 * @param signContent the signContent to set
		 */
		public void setSignContent(String signContent) {
			this.signContent = signContent;
		}
		/**
		 * @param signature the signature to set
		 */
		public void setSignature(String signature) {
			this.signature = signature;
		}
		
	}

}
