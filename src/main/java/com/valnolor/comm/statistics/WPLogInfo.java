package com.valnolor.comm.statistics;

import java.io.Serializable;

/**
 * One crash record. ExceptionHandler serializes it to JSON for each crash.
 */
public class WPLogInfo implements Serializable{

	private static final long serialVersionUID = -54767146583463636L;
	
	public String source;

	public String sessionId;

	public long happenTime;

	public String level;

	public String detail;

	public String uid;
	
	public WPLogInfo$ClientInfo clientInfo;
	
}
