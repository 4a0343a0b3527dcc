/*
 * Publishes itself through a static accessor once created, and holds login and display-mode state
 * shared across screens. It also builds the common request parameter map. getBaseHashMap gathers
 * the first non-loopback address, a shifted and reordered MAC string, and a device id that is read
 * from external storage or created and written back there. It adds fixed app fields and the
 * current time to these. Helpers convert between dip and pixels using the screen density.
 */
package com.valnolor.wqb.comm;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.valnolor.comm.statistics.ExceptionHandler;
import com.valnolor.wqb.quickpay.model.MemberMobileLoginRes;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;

import unnamed.FileUtil;

public class App extends Application {

	public boolean isLogin;
	private int type = 0;
	private int mode;

	public MemberMobileLoginRes.Body memberInfo;

	/**
	 * Returns null until onCreate has run, so dip2px, px2dip and the activities depend on the
	 * framework creating the Application first.
	 */
	public static App instance() {
		return instance;
	}

	private static App instance;

	public int dip2px(float dipValue) {
		final float scale = instance.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values; for example, 10
		// dip at density 1.5 gives 15.5, which casts to 15.
		return (int) (dipValue * scale + 0.5f);
	}

	public HashMap<String, String> getBaseHashMap() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appType", "4");
		map.put("platformType", "2");
		map.put("version", "1.0.3");

		// May be null when no non-loopback address exists or enumeration throws; HashMap accepts a
		// null value.
		map.put("clientIp", getLocalIpAddress());

		// getLocalMacAddress returns an empty string rather than null, so mask receives a string
		// here.
		map.put("macAddr", mask(getLocalMacAddress()));

		map.put("deviceIdentify", getOpenUDID());

		// Milliseconds since the epoch, taken fresh on each call.
		map.put("reqTime", String.valueOf(System.currentTimeMillis()));

		map.put("locale", "zh_CN");
		return map;

	}

	public String getLocalIpAddress() {
		try {
			// Returns the first non-loopback address in interface order, which may be IPv4 or
			// IPv6; a SocketException is swallowed and yields null.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;

	}

	public String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = "";
		if (info.getMacAddress() != null) {
			macAddress = info.getMacAddress();
		}
		return macAddress;
	}

	public int getMode() {
		return mode;
	}

	public String getOpenUDID() {

		// Stays true only when the id came from the file and passed the checks below, so a valid
		// stored id is not rewritten.
		boolean saved = true;

		String path = Environment.getExternalStorageDirectory()
				+ "/Android/data/com.valnolor.wqb/uuid/";
		String fileName = "uuid.txt";

		String udid = FileUtil.readFile(path, fileName);

		if (udid == null || "".equals(udid)) {
			// Falls back to ANDROID_ID when the file is missing or empty; clearing saved makes
			// that value persist for later calls.
			udid = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			saved = false;
		}

		// That exact value, and any id shorter than 15 characters, is replaced by random 64-bit
		// hex, padded to 16 characters and written back.
		if (udid == null || udid.equals("9774d56d682e549c")
				|| udid.length() < 15) {
			SecureRandom random = new SecureRandom();
			// new BigInteger(64, random) lies in the range from 0 to 2^64 minus 1, so it never
			// needs more than 16 hex digits.
			udid = String.format("%016x", new BigInteger(64, random));
			saved = false;
		}

		if (!saved) {
			FileUtil.writeFile(path, udid, fileName);
		}

		// The "a" prefix is added on every return but never stored, so the file keeps the bare id.
		return "a" + udid;
	}

	public int getType() {
		return type;
	}

	// 对MAC地址做字符替换和位置交换
	public String mask(String input) {
		// Removing colons turns a 17-character MAC into 12 characters before shifting.
		input = input.toUpperCase().replace(":", "");
		System.out.println(input);
		char[] src = input.toCharArray();
		char[] dest = new char[src.length];
		// Digits shift up by 52 and A to F by 5, so '0' becomes 'd', '9' becomes 'm', 'A' becomes
		// 'F' and 'F' becomes 'K'. Any other character leaves the default '\0' in dest.
		for (int i = 0; i < dest.length; i++) {
			if (src[i] >= '0' && src[i] <= '9') // 0-9
				dest[i] = (char) (src[i] + 52);
			else if (src[i] >= 'A' && src[i] <= 'F') // A-F
				dest[i] = (char) (src[i] + 5);
		}
		// For a 12-character input, positions 0 and 11, 1 and 9, and 2 and 10 are swapped; inputs
		// shorter than 3 keep their order.
		if (dest.length >= 3) {
			char tmp = dest[0];
			dest[0] = dest[dest.length - 1];
			dest[dest.length - 1] = tmp;
			tmp = dest[1];
			dest[1] = dest[dest.length - 3];
			dest[dest.length - 3] = tmp;
			tmp = dest[2];
			dest[2] = dest[dest.length - 2];
			dest[dest.length - 2] = tmp;
		}
		return new String(dest);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before any activity calls App.instance(); the exception handler is installed
		// right after.
		instance = this;
		ExceptionHandler.getInstance().init(getApplicationContext());
	}

	public int px2dip(float pxValue) {
		final float scale = instance.getResources().getDisplayMetrics().density;
		// Rounds like dip2px; 15 px at density 1.5 gives 10.5, which casts to 10.
		return (int) (pxValue / scale + 0.5f);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setType(int type) {
		this.type = type;
	}

}
