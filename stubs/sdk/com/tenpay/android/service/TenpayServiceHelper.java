/*
 * Stand-in for the Tenpay payment service helper (com.tenpay.android.service.TenpayServiceHelper).
 * This is NOT the real SDK: it pays nothing and talks to no service. pay() answers "user
 * cancelled" unless a test has called setPaid(true).
 */
package com.tenpay.android.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class TenpayServiceHelper {
	/** Package of the Tenpay payment service app. */
	public static final String SERVICE_PACKAGE = "com.tenpay.android.service";
	private static final String TAG = "TenpayServiceHelper";

	/** Set only by tests; false (the user cancelled) by default. */
	private static volatile boolean paid = false;

	/** Test-only: whether the next pay() calls end paid or cancelled. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	private final Context context;
	private boolean logEnabled = true;

	public TenpayServiceHelper(Context context) {
		this.context = context;
	}

	public void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/**
	 * Whether the Tenpay service app is installed. The stand-in only asks the PackageManager for
	 * the package; it does not compare the version asked for.
	 */
	public boolean isTenpayServiceInstalled(int version) {
		try {
			context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Offers to install the service from the package kept in dir. Cancelling calls
	 * cancelListener; the stand-in carries no service package, so accepting only closes the dialog.
	 */
	public void installTenpayService(OnCancelListener cancelListener, String dir) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("需要安装财付通支付服务才能支付，是否安装？");
		builder.setOnCancelListener(cancelListener);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton("安装", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Pays the order in data (token_id, bargainor_id, caller). The answer comes later on handler
	 * with msg.what = what and msg.obj = {"statusCode":...,"info":...,"result":...}, info being
	 * "success" for a payment made.
	 */
	public void pay(HashMap<String, String> data, Handler handler, int what) {
		JSONObject answer = new JSONObject();
		try {
			answer.put("statusCode", paid ? "0" : "-1");
			answer.put("info", paid ? "success" : "用户取消了支付");
			answer.put("result", paid ? data.get("token_id") : "");
		} catch (JSONException e) {
			// not thrown for string values
		}
		if (logEnabled) {
			Log.i(TAG, "pay " + data + " -> " + answer);
		}
		handler.obtainMessage(what, answer.toString()).sendToTarget();
	}
}
