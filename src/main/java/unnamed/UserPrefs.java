/*
 * Gives typed access to four string settings in the "UserPrefs" preferences file. Each getter
 * returns an empty string when its key was never saved, and each setter only stages the value, so
 * callers must call commit to store it. Instances come from create, since the constructor is
 * private.
 */
package unnamed;

import android.content.Context;

public class UserPrefs extends PrefsStore {
	private UserPrefs(Context context) {
		super(context, "UserPrefs");
	}
	
	public static UserPrefs create(Context context) {
		return new UserPrefs(context);
	}
	
	public void setSaveMobile(String value) {
		putString("save_mobile", value);
	}
	
	public String getSaveMobile() {
		return getString("save_mobile", "");
	}
	
	public void setPayMethodCode(String value) {
		putString("pay_method_code", value);
	}
	
	public String getPayMethodCode() {
		return getString("pay_method_code", "");
	}
	
	public void setUserPhone(String value) {
		putString("user_phone", value);
	}
	
	public String getUserPhone() {
		return getString("user_phone", "");
	}
	
	public void setSession(String value) {
		putString("session", value);
	}
	
	public String getSession() {
		return getString("session", "");
	}
}
