/*
 * Holds fixed event name strings for payment-flow analytics; each constant's value is the text a
 * caller passes on, and the values are spelled independently of the names.
 */
package com.valnolor.wqb.umeng;

public class GAEvents {

	/**
	 * Values often turn the name's underscores into spaces, as here, but not always:
	 * SDK_Game_card_Next keeps its underscores, so copy a value exactly rather than deriving it
	 * from the name.
	 */
	public static final String SDK_failed_payment_results_Pay_list = "SDK_failed payment results_Pay list";

	public static final String SDK_failed_payment_results_Try_again = "SDK_failed payment results_Try again";

	public static final String SDK_Successful_payment_results = "SDK_Successful payment results";

	public static final String SDK_Credit_payment = "SDK_Credit payment";

	public static final String SDK_new_user = "SDK_new user";

	public static final String SDK_Old_user = "SDK_Old user";

	public static final String SDK_Fast_payment = "SDK_Fast_payment";

	public static final String SDK_Game_card = "SDK_Game card";

	public static final String SDK_Game_card_Next = "SDK_Game_card_Next";

	public static final String SDK_Game_card_pay = "SDK_Game_card_pay";

	public static final String SDK_Mobile_Recharge_Card = "SDK_Mobile Recharge Card";

	public static final String SDK_Mobile_card_Next = "SDK_Mobile_card_Next";

	public static final String SDK_Mobile_Card_pay = "SDK_Mobile_Card_pay";

	public static final String SDK_Alipay = "SDK_Alipay";

	// 财付通
	public static final String SDK_Tenpay = "SDK_Tenpay";

	public static final String SDK_Tenpay_Refresh_Order = "SDK_Tenpay_Refresh_Order";
	// 银联
	public static final String SDK_Tunionpay_Refresh_Order = "SDK_Tunionpay_Refresh_Order";

	public static final String SDK_UnionPay = "SDK_UnionPay";

	public static final String SDK_Alipay_Refresh_Order = "SDK_Alipay_Refresh_Order";

	public static final String SDK_Leave_the_alipay = "SDK_Leave the alipay";

	public static final String SDK_Leave_the_tenpay = "SDK_Leave the tenpay";

	// 某一第三方支付成功的支付行为
	public final static String SDK_Third_Party_Payment_Success = "SDK_Third_Party_Payment_Success";
}
