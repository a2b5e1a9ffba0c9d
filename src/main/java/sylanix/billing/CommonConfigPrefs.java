/*
 * Lazily created singleton over the SharedPreferences file "common_config". It stores one long
 * value under a verification-code key and uses PrefsBase for the reads and writes.
 */
package sylanix.billing;

import android.content.Context;

public final class CommonConfigPrefs extends PrefsBase {

	private String prefsName = "common_config";
	private static CommonConfigPrefs instance;
	
	private CommonConfigPrefs(Context context) {
		this.context = context;
	}
	
	@Override
	protected final String getPrefsName() {
		return prefsName;
	}
	
	/**
	 * The Context from the first call is kept for the instance's lifetime; later calls ignore
	 * their argument.
	 */
	public static synchronized CommonConfigPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new CommonConfigPrefs(context);
		}
		return instance;
	}
	
	private static final String PREFS_KEY_CAN_SHOW_VERIFICATION_CODE = "prefs_key_can_show_verification_code";
	
	public final void setCanShowVerificationCode(long canShowVerificationCode) {
		putLong(PREFS_KEY_CAN_SHOW_VERIFICATION_CODE, canShowVerificationCode);
	}
	
	public final long getCanShowVerificationCode() {
		return getLong(PREFS_KEY_CAN_SHOW_VERIFICATION_CODE);
	}
}
