/*
 * Response model for the token request plus the static call that issues it. getAlipayToken starts
 * from the shared base parameters, adds the operation code, and hands the request to NetworkProxy
 * along with AlipayRes.class as the type to parse the reply into.
 */
package com.valnolor.wqb.pay.alipay;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * Response to the GET_ALIPAY_TOKEN request. body.info is the order string handed to the Alipay
 * SDK.
 */
public class AlipayRes extends BaseRes {

	private static final long serialVersionUID = -8787920236619333167L;

	public Body body;

	/**
	 * The result reaches messageCallback with the GET_ALIPAY_TOKEN code.
	 */
	public static void getAlipayToken(MessageCallback messageCallback) {
		// A new proxy per call binds this one request to the given callback.
		NetworkProxy networkProxy = new NetworkProxy(messageCallback);
		//创建公参哈希表
		HashMap<String, String> params = App.instance().getBaseHashMap();
		//添加功能id的参数
		params.put("operationType", PayFunction.GET_ALIPAY_TOKEN.getCode());
		//发起请求，返回的json解析为AlipayRes
		networkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_ALIPAY_TOKEN.getCode(), params, AlipayRes.class);
	}

	public static class Body implements Serializable {

		private static final long serialVersionUID = 618695450049545998L;

		private String info;

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}
	}
}
