/*
 * Plain data carrier with public fields and no behaviour, passed around through the WPPayment
 * type.
 */
package com.valnolor.wqb.pay.unionpay;

/**
 * What UPPayWPIpn.Pay hands to the UnionPay plugin: orderInfo is the transaction number (the
 * token reply's payData), spId and sysprovider come from the same reply.
 */
public class UPPlayWPPayment implements WPPayment {

	public String orderInfo;
	public String spId;
	public String sysprovider;
}
