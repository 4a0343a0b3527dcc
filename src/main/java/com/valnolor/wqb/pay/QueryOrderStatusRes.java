/*
 * Wraps the order-status query and its reply. queryOrderStatus sends the token with the status
 * function code, and the reply is read back into this class. Its Body carries the payment mode, a
 * success flag, the order time, the business name and a signature pair. Alipay uses it to poll
 * after the wallet reports success.
 */
package com.valnolor.wqb.pay;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

public class QueryOrderStatusRes extends BaseRes{
	private static final long serialVersionUID = 4004927419700634003L;
	public Body body;
	/**
	 * Starts from the app's base parameter map and adds the token and operationType, then posts to
	 * the safe pay URL. The function code is also passed as the request id, and Alipay's callBack
	 * matches the reply's funcid against it.
	 */
	public static void queryOrderStatus(MessageCallback mc,String token){
		NetworkProxy networkProxy = new NetworkProxy(mc);
		HashMap<String,String> params = App.instance().getBaseHashMap();
		params.put("token", token);
		params.put("operationType", PayFunction.QUERY_ORDER_STATUS.getCode());
		networkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.QUERY_ORDER_STATUS.getCode(), params, QueryOrderStatusRes.class);
	}

	public static class Body implements Serializable{
		public String payMode;
		/**
		 * Alipay treats "YES" or "1" as paid and "NO" or "0" as not yet confirmed; other values
		 * lead to the wait-or-return dialog.
		 */
		public String isSuccess;
		/**
		 * AlipaySuccActivity parses this as milliseconds since the epoch.
		 */
		public String orderTime;
		public String businessName;
		/**
		 * Its signature and signContent are handed back to the caller inside a ResultRes.
		 */
		public SignResBD signResBD;
		public String getPayMode() {
			return payMode;
		}
		public void setPayMode(String payMode) {
			this.payMode = payMode;
		}
		public String getIsSuccess() {
			return isSuccess;
		}
		public void setIsSuccess(String isSuccess) {
			this.isSuccess = isSuccess;
		}
		public String getOrderTime() {
			return orderTime;
		}
		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}
		public String getBusinessName() {
			return businessName;
		}
		public void setBusinessName(String businessName) {
			this.businessName = businessName;
		}
		public SignResBD getSignResBD() {
			return signResBD;
		}
		public void setSignResBD(SignResBD signResBD) {
			this.signResBD = signResBD;
		}
	}

	public static class SignResBD implements Serializable{
		private static final long serialVersionUID = 5660965348151028340L;
		public String signature;
		public String signContent;
	}
}
