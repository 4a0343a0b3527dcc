/*
 * Serializable data holder for one crash record, turned into JSON by ExceptionHandler; ClientInfo
 * nests the device snapshot that initInfo fills once.
 */
package com.valnolor.comm.statistics;

import java.io.Serializable;

public class WPLogInfo implements Serializable{

	/**
	 * A fixed serial id keeps serialized forms readable across compatible class changes.
	 */
	private static final long serialVersionUID = -54767146583463636L;
	
	public String source;

	public String sessionId;

	public long happenTime;

	public String level;

	public String detail;

	public String uid;
	
	public ClientInfo clientInfo;
	

	public static class ClientInfo  implements Serializable{
		private static final long serialVersionUID = -2396846688733910729L;
	
		public String freeMemory;
	
		/**
		 * Holds Build.VERSION.INCREMENTAL.
		 */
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
}
