/*
 * Serializable holder for an order's business name, amount and merchant name, all kept as strings.
 */
package com.valnolor.wqb.model;

import java.io.Serializable;

/***
 * 订单信息
 */
public class OrderInfo implements Serializable{

	private static final long serialVersionUID = 3706325730556463817L;
	/** 业务名称 */
	public String businessName;
	/** 订单金额 */
	public String orderAmount;
	/** 商家 */
	public String merchantName;
}
