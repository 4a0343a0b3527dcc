package com.valnolor.comm.statistics;

import java.io.Serializable;

/**
 * Device snapshot. ExceptionHandler fills every field once, as text, when the handler is set up.
 */
public class WPLogInfo$ClientInfo  implements Serializable{
	private static final long serialVersionUID = -2396846688733910729L;
	
	public String freeMemory;
	
	public String room;
	
	public String clientVersion;
	
	public String cpuFrequency;
	
	public String usedMemory;
	
	public String deviceType;
	
	public String deviceBrand;
	
	public String cpuUsage;
	
	public String cpuModel;
	
	public String deviceNetworkType;
}
