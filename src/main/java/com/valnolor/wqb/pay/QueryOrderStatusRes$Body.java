package com.valnolor.wqb.pay;

import java.io.Serializable;

/**
 * isSuccess is text: Alipay treats "YES" or "1" as paid and "NO" or "0" as not yet confirmed.
 * orderTime holds epoch milliseconds as digits.
 */
public class QueryOrderStatusRes$Body implements Serializable{
	public String payMode;
	public String isSuccess;
	public String orderTime;
	public String businessName;
	/**
	 * Carries the signature handed back when leaving the payment flow.
	 */
	public QueryOrderStatusRes$SignResBD signResBD;
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public String getIsSuccess() {
		return isSuccess;
	}
	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public QueryOrderStatusRes$SignResBD getSignResBD() {
		return signResBD;
	}
	public void setSignResBD(QueryOrderStatusRes$SignResBD signResBD) {
		this.signResBD = signResBD;
	}
}
