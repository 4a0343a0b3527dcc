/*
 * Wraps one private SharedPreferences file. Reads go straight to the file. Writes go through a
 * single editor, created on the first put and then reused, and they stay unsaved until commit is
 * called; commit with no prior put does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	protected PrefsStore(Context context, String pref) {
		prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
	}
	
	private void ensureEditor() {
		if(editor == null) {
			editor = prefs.edit();
		}
	}
	
	protected String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	public void commit() {
		if(editor != null) {
			editor.commit();
		}
	}
	
	protected void putString(String key, String value) {
		ensureEditor();
		editor.putString(key, value);
	}
	
	
}
