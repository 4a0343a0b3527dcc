package com.valnolor.wqb.pay.topupcard;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing a Carrier also serializes each Price in prices, so Price must stay Serializable.
 */
public class Carrier implements Serializable{
	
	private static final long serialVersionUID = 154855853610347960L;
	private String carrierId;
	private String carrierName;
	private ArrayList<Price> prices;
	
	/**
	 * @return the carrierId
	 */
	public String getCarrierId() {
		return carrierId;
	}
	/**
	 * @return the carrierName
	 */
	public String getCarrierName() {
		return carrierName;
	}
	/**
	 * @return the prices
	 */
	public ArrayList<Price> getPrices() {
		return prices;
	}
	/**
	 * @param carrierId the carrierId to set
	 */
	public void setCarrierId(String carrierId) {
		this.carrierId = carrierId;
	}
	/**
	 * @param carrierName the carrierName to set
	 */
	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}
	/**
	 * @param prices the prices to set
	 */
	public void setPrices(ArrayList<Price> prices) {
		this.prices = prices;
	}
}
