/*
 * Thin static wrappers that forward an event name, optionally with a map of string attributes,
 * straight to Umeng's MobclickAgent.onEvent.
 */
package com.valnolor.wqb.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GAMethod {

	public static void gaEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void gaEvent(Context context, String event,
			HashMap<String, String> map) {
		MobclickAgent.onEvent(context, event, map);
	}
}
