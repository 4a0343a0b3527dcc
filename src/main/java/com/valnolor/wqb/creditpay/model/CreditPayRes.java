/*
 * Response model for the credit payment call, plus the static method that sends it; the nested
 * Body, RaiseQuota, SignResBD and AnfinishedItemList classes mirror the response fields. All of
 * them are Serializable, so the whole response can travel as the "body" intent extra that
 * SuccessPageActivity reads.
 */
package com.valnolor.wqb.creditpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PayUrlProvider;
import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;

/**
 * * 掌上先锋-付款结果响应
 * 
 */
public class CreditPayRes extends BaseRes {

	private static final long serialVersionUID = 4130918631569271381L;
	public Body body;

	/**
	 * The PayFunction code serves both as operationType and as the task id given to the callback,
	 * so the callback can tell this answer apart from the others.
	 */
	public static void getCreditPay(final String mobile, final String smsCode, final MessageCallback callback) {

		NetworkProxy p = new NetworkProxy(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", PayFunction.CREDIT_PAY.getCode());
		params.put("mobile", mobile);
		params.put("smsCode", smsCode);
		// The answer is parsed into a CreditPayRes.
		p.request(PayUrlProvider.getSafePayUrl(), PayFunction.CREDIT_PAY.getCode(), params, CreditPayRes.class);
	}

	public static class Body implements Serializable {

		private static final long serialVersionUID = 8358617991241808613L;
		public String payResult;
		public String isFree;// 是否支持免密支付，1:支持
		public String overdraft;
		public String quotaRemain; // 可用额度
		public String businessName;
		public SignResBD signResBD;// 签名信息
		/**
		 * Its downloadURL is what SuccessPageActivity downloads; if this is null, that step
		 * throws.
		 */
		public RaiseQuota raiseQuota;
	}

	public static class RaiseQuota implements Serializable {

		private static final long serialVersionUID = 1610806335852660163L;
		public String currentQuota;
		public String downloadURL; // 下载链接
		/**
		 * Counts arrive as strings, not as parsed numbers.
		 */
		public String unfinishedItemCount; // 未完成项目的数量
		public String finishedItemCount; // 已完成项目的数量
		public ArrayList<AnfinishedItemList> unfinishedItemList; // 未完成项目列表
		public String shareContent; // 分享内容
		public String shareURL; // 分享时用的url地址
		public ArrayList<AnfinishedItemList> finishedItemList; // 已完成项目列表
	}

	public static class SignResBD implements Serializable {

		private static final long serialVersionUID = 5212796126959539282L;
		public String signature;
		public String signContent;
	}

	public static class AnfinishedItemList implements Serializable {

		private static final long serialVersionUID = -8212585684175750510L;
		public String itemId;
		public String itemName;
		public String operationName;
	}
}
