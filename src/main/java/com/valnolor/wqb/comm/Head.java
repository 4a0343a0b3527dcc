/*
 * Serializable response header holding a numeric result code and its message text.
 */
package com.valnolor.wqb.comm;

import java.io.Serializable;

public class Head implements Serializable{

	private static final long serialVersionUID = -4159915882435930070L;

	// 响应代码
	public int code ;

	// 响应消息
	public String msg;
}
