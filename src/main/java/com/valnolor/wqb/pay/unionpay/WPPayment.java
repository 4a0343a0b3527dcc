package com.valnolor.wqb.pay.unionpay;

/**
 * Keys for payment data
 * 
 */
public interface WPPayment {
	/** Key of the pay result. */
	public final static String PAY_RESULT = "pay_result";

	/**
	 * Key of the pay code.
	 */
	public final static String PAY_CODE = "pay_code";

	/**
	 * The bussiness id
	 */
	public static final String BUSSINESS_ID = "bussiness_id";

	/**
	 * Key of the cookie store
	 */
	public static final String COOKIE_STORE = "cookie_store";
}
