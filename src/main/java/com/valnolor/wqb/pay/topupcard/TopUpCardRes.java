/*
 * Response model and request helpers for the card lists. Both static methods build the app's base
 * parameter map and set operationType to their function code. They send it to the safe-pay URL
 * through a NetworkProxy, which parses the reply as TopUpCardRes. The callback receives the reply
 * under that same code.
 */
package com.valnolor.wqb.pay.topupcard;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

public class TopUpCardRes extends BaseRes {
	/**
	 * 生成序列号
	 */
	private static final long serialVersionUID = -2608598618657538899L;

	public Body body;

	
	static public void getGameCardList(MessageCallback callback) {
		NetworkProxy networkProxy = new NetworkProxy(callback);
		HashMap<String, String> message = App.instance().getBaseHashMap();
		message.put("operationType", PayFunction.GET_GAME_CARD_LIST.getCode());
		networkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_GAME_CARD_LIST.getCode(), message, TopUpCardRes.class);
	}
	
	
	/**
	 * TopUpCardActivity calls this from init and matches the reply in netFinishOk by
	 * GET_TOP_UP_CARD_LIST.
	 */
	static public void getTop_up_Card_Method(MessageCallback callback) {
		NetworkProxy networkProxy = new NetworkProxy(callback);
		HashMap<String, String> message = App.instance().getBaseHashMap();
		message.put("operationType", PayFunction.GET_TOP_UP_CARD_LIST.getCode());
		networkProxy.request(PayUrlProvider.getSafePayUrl(), PayFunction.GET_TOP_UP_CARD_LIST.getCode(), message, TopUpCardRes.class);
	}

	/**
	 * Holds the carriers, each with its own price list, and one rate shared by all of them.
	 * TopUpCardActivity takes the first carrier as its default selection.
	 */
	static public class Body implements Serializable {

		private static final long serialVersionUID = 6098136731605148841L;

		private ArrayList<Carrier> carriersList;
		
		/**
		 * Decimal string. The activity multiplies the face value by rate to get the amount the
		 * card covers.
		 */
		public  String rate;

		public ArrayList<Carrier> getCarriersList() {
			return carriersList;
		}

		public String getRate() {
			return rate;
		}

		public void setCarriersList(ArrayList<Carrier> carriersList) {
			this.carriersList = carriersList;
		}

		public void setRate(String rate) {
			this.rate = rate;
		}
		
	}
}
