/*
 * Serializable holder for the card in use: carrier, face value, rate, card number and password. It
 * passes between the top-up card screens as an intent extra.
 */
package com.valnolor.wqb.pay.topupcard;

import java.io.Serializable;

public class TopUpCardBean implements Serializable{

	public String mobile;

	public String smsCode;

	public static final long serialVersionUID = -1623617976609266311L;

	public String card_type_value; // 充值卡卡类型

	public String amount_type_value = "0"; // 充值卡面值，选定前为 0

	public String card_name = "";

	public String card_password = "";

	public String top_up_type = "";
	
	public String rate = "0.00";
	
	public String carrierId;
}
