/*
 * Lazily creates one shared instance and reports the active network's type by querying
 * ConnectivityManager on every getType call, so the result is never cached.
 */
package com.valnolor.comm.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Type of the active network, as ConnectivityManager numbers it (TYPE_MOBILE 0, TYPE_WIFI 1);
 * -1 when no network is active.
 */
public class NetInfo {

	private static NetInfo INSTANCE = null;

	private Context mContext;

	private NetInfo(Context context) {
		mContext = context.getApplicationContext();
	}

	public static NetInfo instance(Context context) {
		// Later calls ignore their context argument and return the instance built from the first
		// one.
		if (INSTANCE == null)
			INSTANCE = new NetInfo(context);
		return INSTANCE;
	}

	public int getType() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return -1;
		}
		return ni.getType();
	}
}
