/*
 * Base class for preference stores. Subclasses name the SharedPreferences file and set context,
 * and the helpers read and write long values in that private file.
 */
package sylanix.billing;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PrefsBase {

	public static CharSequence keySeparator = ":";
	public Context context;

	/**
	 * 返回just prefs name
	 */
	protected abstract String getPrefsName();

	private SharedPreferences getPreferences() {
		if (context == null) {
			throw new IllegalArgumentException("context not init");
		}
		SharedPreferences prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
		return prefs;
	}

	public final void putLong(String key, long value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putLong(key, value);
		// commit writes synchronously, so the value is on disk when putLong returns. getLong
		// returns 0 for a missing key.
		editor.commit();
	}

	public final long getLong(String key) {

		SharedPreferences prefs = getPreferences();
		return  prefs.getLong(key, 0);
	}
}
