/*
 * Installs the framework by launching an activity that JsonIntentParser builds from the install
 * info. The installer is available only when that parse produced an Intent, and it reports the
 * info's versionCode.
 */
package com.tallavik.store.sdk.internal;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

// Starts an activity from an intent specified in the install info JSON.
class IntentFrameworkInstaller implements IFrameworkInstaller
{
	public IntentFrameworkInstaller(Context context, JSONObject installInfo) {
		this.context = context;
		if (installInfo != null) {
			// optInt gives 0 when the key is missing or not numeric, which replaces the -1
			// default.
			versionCode = installInfo.optInt("versionCode");
			JSONObject intentJson = installInfo.optJSONObject("intent");
			if (null != intentJson) {
				intent = JsonIntentParser.parseIntent(intentJson);
			}
		}
	}

	// IFrameworkInstaller
	@Override
	public boolean isAvailable() {
		return (null != getIntent());
	}

	@Override
	public int getVersion() {
		return versionCode;
	}

	@Override
	public void install(IFrameworkInstallListener listener) {
		if (isAvailable()) {
			Intent intent = getIntent();
			// NEW_TASK is needed because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	Intent getIntent() {
		return intent;
	}

	protected Context context;
	protected int versionCode = -1;
	protected Intent intent = null;
}
