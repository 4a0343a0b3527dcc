/*
 * Stateless static helper that returns the Base64 characters as an ASCII byte array rather than as
 * a String.
 */
package com.valnolor.comm.statistics;

/**
 * Base64 of the compressed log text. Hands on to android.util.Base64 without line breaks.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
}
