package com.valnolor.wqb.creditpay.model;

import java.io.Serializable;

/**
 * One raise-quota task item; itemId must parse as an int when shown as a button.
 */
public class CreditPayRes$AnfinishedItemList implements Serializable {

		private static final long serialVersionUID = -8212585684175750510L;
		public String itemId;
		public String itemName;
		public String operationName;
	}
