/*
 * Fetches the list of banks from the secure pay URL and parses the reply into this class. The body
 * holds a list of Channel entries, each with a bank name and debit and credit strings. Unlike the
 * list in GetKuaijieBankList, no bank code is included.
 */
package com.valnolor.wqb.quickpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * 
 * @ClassName: GetBankList
 * @Description: 取得银行列表
 * 
 */
public class GetBankList extends BaseRes {
	private static final long serialVersionUID = -7627225505617222334L;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 6445225502038921342L;
		public ArrayList<Channel> channelList;
	}

	/**
	 * One bank entry; debit and credit are kept as plain strings, not booleans.
	 */
	public static class Channel implements Serializable {
		private static final long serialVersionUID = 2078025817798384022L;
		public String bankName;
		public String debit;
		public String credit;
	}
	
	/**
	 * Takes nothing but the callback; only the operation code is added to the common map.
	 */
	public static void getBankList(MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		commonHashMap.put("operationType", PayFunction.GET_BANK_LIST.getCode());

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_BANK_LIST.getCode(), commonHashMap,
				GetBankList.class);
	}	
}
