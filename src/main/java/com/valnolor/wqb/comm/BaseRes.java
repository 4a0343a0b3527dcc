/*
 * Serializable reply base; head carries the result code and message.
 */
package com.valnolor.wqb.comm;

import java.io.Serializable;

/**
 * 基本类
 *
 */
public class BaseRes implements Serializable {
	public Head head;
}
