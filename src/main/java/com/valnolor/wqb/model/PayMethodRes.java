/*
 * Requests a merchant's order details and available payment methods, and describes the reply.
 * getPayMethod builds the request on the app's base parameters with the RECV_MERCHANT_INFO
 * operation code, the order info and the safe code. It sends the request through a NetworkProxy
 * that reports to the callback and parses into PayMethodRes. The reply body carries order fields,
 * a list of PayMethod entries, update fields and a token.
 */
package com.valnolor.wqb.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/***
 * 支付方式查询应答报文
 */
public class PayMethodRes extends BaseRes {
	private static final long serialVersionUID = -7690791624789802848L;
	public Body body;

	public static void getPayMethod(String orderInfo, String token, MessageCallback callback, String sdkSafeCode) {
		NetworkProxy np = new NetworkProxy(callback);
		HashMap<String, String> param = App.instance().getBaseHashMap();
		param.put("operationType", PayFunction.RECV_MERCHANT_INFO
				.getCode());
		param.put("sdkSafeCode", sdkSafeCode);
		param.put("orderInfo", orderInfo);
		// The token is sent only when it is non-null and non-empty; sdkSafeCode and orderInfo are
		// put as given, null included.
		if (token != null && !"".equals(token)) {
			param.put("token", token);
		}

		np.request(PayUrlProvider.getSafePayUrl(),
				PayFunction.RECV_MERCHANT_INFO.getCode(), param,
				PayMethodRes.class);
	}

	public static class Body implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 业务名称 */
		public String businessName;
		/** 订单金额 */
		public String orderAmount;
		/** 商家名称 */
		public String merchantName;
		/** 可用支付方式 */
		public ArrayList<PayMethod> payChannelIDList;

		/**
		 * Sits with url, newestVersion and releaseNotes, the same four fields VersionCheckRes.Body
		 * carries.
		 */
		public String type;
		/** 地址 */
		public String url;
		/** 版本号 */
		public String newestVersion;
		/** 更新信息 */
		public String releaseNotes;
		public String token;
	}

	/**
	 * One entry of payChannelIDList; isFree is kept as a string, not a boolean.
	 */
	public static class PayMethod implements Serializable{
		private static final long serialVersionUID = -8907227555163632776L;
		/** 支付方式简写 */
		public String payModeCode;
		/** 支付方式名称 */
		public String payModeName;
		/** 支付方式描述 */
		public String payModeDesc;
		/** 是否免费 */
		public String isFree;
	}
}
