/*
 * Serializable holder of one face value kept as a string, exposing only a getter.
 */
package com.valnolor.wqb.pay.topupcard;

import java.io.Serializable;

/**
 * One face value of a carrier's cards, e.g. "100" (yuan), kept as text.
 */
public class Price implements Serializable{

	private static final long serialVersionUID = -3185409418735301626L;
	private String price;

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
}
