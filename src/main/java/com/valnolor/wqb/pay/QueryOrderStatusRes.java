package com.valnolor.wqb.pay;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * Reply type for the order-status query; Alipay reads its body to decide between the success
 * screen, another query or the wait-or-return dialog.
 */
public class QueryOrderStatusRes extends BaseRes{
	private static final long serialVersionUID = 4004927419700634003L;
	public QueryOrderStatusRes$Body body;
	public static void queryOrderStatus(MessageCallback mc,String token){
		NetworkProxy networkProxy = new NetworkProxy(mc);
		HashMap<String,String> params = App.instance().getBaseHashMap();
		params.put("token", token);
		// The function code goes in the params and is also the request id; Alipay.callBack routes
		// replies by comparing against this code.
		params.put("operationType", PayFunction.QUERY_ORDER_STATUS.getCode());
		networkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.QUERY_ORDER_STATUS.getCode(), params, QueryOrderStatusRes.class);
	}
}
