/*
 * Holds a signed reply as its signed content, header and signature; nothing here checks the
 * signature.
 */
package com.valnolor.wqb.model;

import com.valnolor.wqb.comm.Head;

import java.io.Serializable;

/***
 * 验签应答报文总报文
 */
public class ResultRes implements Serializable{
	private static final long serialVersionUID = -412298257003776411L;
	public String signContent;
	public Head head;
	public String signature;
}
