package com.valnolor.wqb.creditpay.model;

import java.io.Serializable;

/**
 * Payment result body; SuccessPageActivity needs signResBD to be present.
 */
public class CreditPayRes$Body implements Serializable {

		private static final long serialVersionUID = 8358617991241808613L;
		public String payResult;
		public String isFree;// 是否支持免密支付，1:支持
		public String overdraft;
		public String quotaRemain; // 可用额度
		public String businessName;
		public CreditPayRes$SignResBD signResBD;// 签名信息
		public CreditPayRes$RaiseQuota raiseQuota;
	}
