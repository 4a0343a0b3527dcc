package com.valnolor.wqb.pay;

import java.io.Serializable;

/**
 * Both values are copied unchanged into the ResultRes returned on exit.
 */
public class QueryOrderStatusRes$SignResBD implements Serializable{
	private static final long serialVersionUID = 5660965348151028340L;
	public String signature;
	public String signContent;
}
