/*
 * Asks the secure pay URL whether the current member has a card bound. Only the operation code is
 * added to the common map. The reply is parsed as MemberMobileLoginRes, whose body carries
 * cardBinded alongside certified and trueName.
 */
package com.valnolor.wqb.quickpay.model;

import com.valnolor.wqb.comm.App;

import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/**
 * 
 * @ClassName: CheckMemberBindedCard
 * @Description: 检查会员是否已绑卡
 * 
 */
public class CheckMemberBindedCard  {
	/**
	 * 
	 * @Title: checkMemberBindedCard
	 * @Description: 检查会员是否已绑卡
	 * @param callback
	 */
	public static void checkMemberBindedCard(MessageCallback callback) {
		NetworkProxy mNetworkProxy = new NetworkProxy(callback);

		HashMap<String, String> commonHashMap = App.instance().getBaseHashMap();
		commonHashMap.put("operationType", PayFunction.CHECK_MEMBER_BINDED_CARD.getCode());

		// The reply type is the mobile login one, so both calls share one body shape.
		mNetworkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.CHECK_MEMBER_BINDED_CARD.getCode(), commonHashMap,
				MemberMobileLoginRes.class);
	}	
}
