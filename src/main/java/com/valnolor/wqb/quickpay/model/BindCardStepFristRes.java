/*
 * Holds both the reply type and the request for the first card-binding step, which uploads the
 * card number. bindCardStep1 fills the common map and asks the proxy to parse the reply into this
 * same class. The reply body carries one card record shaped like
 * GetBankListByMobile.BindedCardList.
 */
package com.valnolor.wqb.quickpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * 
 * @ClassName: BindCardStepFristRes
 * @Description: 绑卡第1步：上送要绑定的银行卡卡号
 * 
 */
public class BindCardStepFristRes extends BaseRes {
	private static final long serialVersionUID = -71924265399879109L;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = -2861471755167866582L;
		/**
		 * Reuses the bound-card record type, so its getInfo label works for this card as well.
		 */
		public GetBankListByMobile.BindedCardList card;
	}
	
	/**
	 * 
	 * @Title: bindCardStep1
	 * @Description: 绑卡第1步：上送要绑定的银行卡卡号
	 * @param cardNo 参数: 银行卡卡号
	 * @param callback
	 */
	public static void bindCardStep1(String cardNo, MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		commonHashMap.put("operationType", PayFunction.BIND_CARD_STEP1.getCode());
		// The card number goes in as passed, with no format check before sending.
		commonHashMap.put("cardNo", cardNo);

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.BIND_CARD_STEP1.getCode(), commonHashMap,
				BindCardStepFristRes.class);
	}
}
