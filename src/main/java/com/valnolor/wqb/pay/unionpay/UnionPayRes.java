/*
 * Holds the server reply to the pay-token request and sends that request. getUnionPayToken adds
 * the operation type to the shared base parameters, posts them to the pay URL and has the reply
 * parsed into this class. Its body supplies the provider id, system provider and pay data that
 * both pay activities read from a successful reply.
 */
package com.valnolor.wqb.pay.unionpay;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

public class UnionPayRes extends BaseRes {

	private static final long serialVersionUID = -8787920236619333167L;
	
	public Body body;
	
	public static void getUnionPayToken(MessageCallback messageCallback) {
		// The callback, an activity in this package, gets the reply in netFinishOk keyed by the
		// same function code.
		NetworkProxy networkProxy = new NetworkProxy(messageCallback);
		//创建公参哈希表
		HashMap<String, String> params = App.instance().getBaseHashMap();
		//添加功能id的参数
		params.put("operationType", PayFunction.GET_UNION_PAY_TOKEN.getCode());
		//发起请求，返回的json解析为UnionPayRes
		networkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_UNION_PAY_TOKEN.getCode(), params, UnionPayRes.class);
	}

	/**
	 * Plain holder for the three reply fields; getters return them unchanged.
	 */
	public static class Body implements Serializable {

		private static final long serialVersionUID = 618695450049545998L;
		
		private String spId;
		private String sysProvide;
		private String payData;
		public String getSpId() {
			return spId;
		}
		public String getSysProvide() {
			return sysProvide;
		}
		public String getPayData() {
			return payData;
		}
		public void setSpId(String spId) {
			this.spId = spId;
		}
		public void setSysProvide(String sysProvide) {
			this.sysProvide = sysProvide;
		}
		public void setPayData(String payData) {
			this.payData = payData;
		}

		
	}

}
