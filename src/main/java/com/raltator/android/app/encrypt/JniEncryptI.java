/*
 * Calls native SHA-256 and password routines from the encrypt library through one lazily created
 * instance; hashWithSalt hashes the password, appends the salt and hashes the result again.
 */
package com.raltator.android.app.encrypt;

public class JniEncryptI {
	private JniEncryptI() {
	}

	static {
		// Runs once, when the class is initialized, so the native methods are bound before any
		// instance can call them.
		System.loadLibrary("encrypt");
	}

	private static JniEncryptI instance = null;

	public static JniEncryptI getInstance() {
		if (instance == null) {
			instance = new JniEncryptI();
		}
		return instance;
	}

	public String sha256(String password) {
		return sha256FromJNI(password);
	}

	public String setPassword(String password, String salt) {
		return setPasswordFromJNI(password, salt);
	}

	public String hashWithSalt(String password, String salt) {
		return sha256(sha256(password) + salt);
	}

	/*native method defination.*/
	public native String sha256FromJNI(String origPassword);

	public native String setPasswordFromJNI(String password, String salt);

}
