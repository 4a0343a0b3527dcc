/*
 * Sends the version check request and describes its reply. getVersionCheck adds the VERSION_CHECK
 * operation code to the app's base parameters and passes them to a NetworkProxy bound to the
 * callback, with VersionCheckRes as the parse target. The body gives the update type, download
 * url, newest version and release notes.
 */
package com.valnolor.wqb.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;

/***
 * 版本检测应答报文
 */
public class VersionCheckRes extends BaseRes{

	private static final long serialVersionUID = 6832539222072460281L;
	public Body body;
	
	/**
	 * Apart from operationType, every parameter sent comes from App.instance().getBaseHashMap().
	 */
	public static void getVersionCheck(MessageCallback callback) {
		NetworkProxy np = new NetworkProxy(callback);
		HashMap<String, String> param = App.instance().getBaseHashMap();
		param.put("operationType", PayFunction.VERSION_CHECK.getCode());
		np.request(PayUrlProvider.getSafePayUrl(), PayFunction.VERSION_CHECK.getCode(), param, VersionCheckRes.class);
	}

	public static class Body implements Serializable{

		private static final long serialVersionUID = -6142692453644984253L;
		/** 更新类型 */
		public String type;
		/** 新版本下载路径 */
		public String url;
		/** 最新版本号 */
		public String newestVersion;
		/** 最新版本更新内容 */
		public String releaseNotes;

	}
}
