/*
 * Fetches the banks offered for quick recharge and parses the reply into this class. Its body
 * holds a list of ExpressChannel entries, each with bank code, bank name, and debit and credit
 * strings. Only the operation code is added to the common request map.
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
 * @ClassName: GetKuaijieBankList
 * @Description: 取得快捷充值银行列表
 * 
 */
public class GetKuaijieBankList extends BaseRes {
	private static final long serialVersionUID = -1516346884398440327L;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 747535486771386802L;
		public ArrayList<ExpressChannel> channelList;
	}

	/**
	 * Differs from GetBankList.Channel only by the extra bankCode field; debit and credit stay
	 * strings.
	 */
	public static class ExpressChannel implements Serializable {
		private static final long serialVersionUID = -5717658715333321647L;
		public String bankCode;
		public String bankName;
		public String debit;
		public String credit;
	}

	/**
	 * 
	 * @Title: getKuaijieBankList
	 * @Description: 取得快捷充值银行列表
	 * @param callback
	 */
	public static void getKuaijieBankList(MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		// The request carries no filter, so the list is not narrowed by member or mobile.
		commonHashMap.put("operationType", PayFunction.GET_KUAIJIE_BANK_LIST.getCode());

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_KUAIJIE_BANK_LIST.getCode(), commonHashMap,
				GetKuaijieBankList.class);
	}

}
