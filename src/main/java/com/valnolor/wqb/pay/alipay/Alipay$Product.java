package com.valnolor.wqb.pay.alipay;

/**
 * Plain holder for sProducts entries; price is kept as text.
 */
public class Alipay$Product {
	public String subject;
	public String body;
	public String price;
}
