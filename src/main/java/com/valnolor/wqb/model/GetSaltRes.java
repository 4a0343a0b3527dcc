/*
 * Response type for the salt request, holding the salt in body, plus a static helper that sends
 * that request. getSalt copies the app's base parameters and tags them with the GET_SALT operation
 * code. It then hands them to a NetworkProxy bound to the caller's callback, naming GetSaltRes as
 * the type the reply is parsed into.
 */
package com.valnolor.wqb.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/***
 * 盐值应答报文
 */
public class GetSaltRes extends BaseRes{
	private static final long serialVersionUID = -1222701982957630392L;
	public Body body;

	public static void getSalt(MessageCallback callback) {
		NetworkProxy np = new NetworkProxy(callback);
		HashMap<String, String> param = App.instance().getBaseHashMap();
		param.put("operationType", PayFunction.GET_SALT.getCode());
		// The same operation code goes both into the parameters and into the request call itself.
		np.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_SALT.getCode(), param, GetSaltRes.class);
	}

	public static class Body implements Serializable{
		private static final long serialVersionUID = -6327299400345823284L;
		public String salt;
	}
}
