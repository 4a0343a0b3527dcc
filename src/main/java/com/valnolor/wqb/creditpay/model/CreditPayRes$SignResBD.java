package com.valnolor.wqb.creditpay.model;

import java.io.Serializable;

/**
 * Signature pair copied into the result returned when the success page exits.
 */
public class CreditPayRes$SignResBD implements Serializable {

		private static final long serialVersionUID = 5212796126959539282L;
		public String signature;
		public String signContent;
	}
