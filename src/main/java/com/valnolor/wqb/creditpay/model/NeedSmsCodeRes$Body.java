package com.valnolor.wqb.creditpay.model;

import java.io.Serializable;

/**
 * Flags and amounts arrive as strings and are not parsed here.
 */
public class NeedSmsCodeRes$Body implements Serializable {

		private static final long serialVersionUID = 6971917474706780462L;
		public String isNeedSmsCode;//是否需要动态密码
		public String quotaRemain; // 可用账户金额
		public String protocolURL;//签约协议URL
		public String creditPayActiv;//参与营销活动的标识
	}
