/*
 * Relays package-install broadcasts to a single listener that the owner sets after creating the
 * receiver.
 */
package com.valnolor.comm.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.RaiseQuotaListener;

/**
 * Registered for android.intent.action.PACKAGE_ADDED with the "package" scheme; each such
 * broadcast calls the listener's onAppInstalled. Other actions are ignored.
 */
public class AppInstallReceiver extends BroadcastReceiver {

	private RaiseQuotaListener listener;

	public void setListener(RaiseQuotaListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The null check matters because a broadcast can arrive before setListener is called; such
		// an event is then dropped.
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && listener != null) {
			listener.onAppInstalled();
		}
	}
}
