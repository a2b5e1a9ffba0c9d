package com.tallavik.store.sdk.internal;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the framework APK from the install info's "uri" and installs it as the bundled one is;
 * its version is the install info's "versionCode".
 */
class UriFrameworkInstaller extends BundledFrameworkInstaller {
    private final JSONObject installInfo;

    UriFrameworkInstaller(Context context, JSONObject installInfo) {
        super(context);
        this.installInfo = installInfo;
    }

    @Override
    InputStream openApk() throws IOException {
        return new URL(installInfo.optString("uri")).openStream();
    }

    @Override
    public boolean isAvailable() {
        return installInfo.optString("uri").length() != 0;
    }

    @Override
    public int getVersion() {
        return installInfo.optInt("versionCode", -1);
    }
}
