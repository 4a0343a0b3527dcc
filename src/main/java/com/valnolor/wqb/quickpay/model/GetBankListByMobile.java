/*
 * Fetches the cards a member has bound, keyed by mobile number, and parses the reply into this
 * class. The body gives the member's certified flag and true name plus a list of BindedCardList
 * records. BindCardStepFristRes also reuses that record type for the single card it returns, and
 * getInfo turns a record into a display label.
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
 * @ClassName: GetBankListByMobile
 * @Description: 取得会员当前绑定的银行卡列表
 * 
 */
public class GetBankListByMobile extends BaseRes {
	private static final long serialVersionUID = 8410372299007593986L;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 5716236654551233223L;
		public String certified;
		public String trueName;
		public ArrayList<BindedCardList> bindedCardList;
	}

	/**
	 * One bound card: id, bank code and name, card type, and the field last, which getInfo
	 * appends.
	 */
	public static class BindedCardList implements Serializable {
		private static final long serialVersionUID = -6392291880913390570L;
		public String cardId;
		public String bankCode;
		public String bankName;
		public String cardType;
		public String last;
		/**
		 * Picks the label by card type: "CC" gives the credit label and any other value, null
		 * included, gives the debit label. For example, bankName X, cardType "CC", last 1234
		 * yields "X 信用卡 1234", while cardType null yields "X 储蓄卡 1234". Calling equals on the
		 * literal means a null cardType does not throw.
		 */
		public String getInfo(){
			return "CC".equals(cardType) ? bankName + " 信用卡 " + last :bankName + " 储蓄卡 " + last;
		}
	}

	/**
	 * 
	 * @Title: getBankListByMobile
	 * @Description: 取得会员当前绑定的银行卡列表
	 * @param mobile
	 *            参数: 手机号
	 * @param callback
	 */
	public static void getBankListByMobile(String mobile, MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		commonHashMap.put("operationType", PayFunction.GET_BANK_LIST_BY_MOBILE.getCode());

		commonHashMap.put("mobile", mobile);

		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_BANK_LIST_BY_MOBILE.getCode(), commonHashMap,
				GetBankListByMobile.class);
	}
}
