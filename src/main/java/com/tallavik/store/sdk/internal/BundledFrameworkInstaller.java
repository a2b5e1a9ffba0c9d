/*
 * Reads the bundled APK from assets through openApk, which a subclass can override, and copies it
 * into the app's files directory. Each call of isAvailable, getVersion or install writes that copy
 * afresh, then either reads its versionCode from the archive or passes the file to ApkInstaller.
 * Any I/O failure makes saveApk return null, which shows up as version -1 or as an install error.
 */
package com.tallavik.store.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.tallavik.store.sdk.internal.util.ApkInstaller;
import com.tallavik.store.sdk.internal.util.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the framework APK that the game ships as the asset tv.ouya.apk: saves it to a
 * world-readable file for the system package installer and hands it to ApkInstaller.
 */
class BundledFrameworkInstaller implements IFrameworkInstaller {
    static final String APK_NAME = "tv.ouya.apk";

    protected final Context context;

    BundledFrameworkInstaller(Context context) {
        this.context = context;
    }

    InputStream openApk() throws IOException {
        return context.getAssets().open(APK_NAME);
    }

    @Override
    public boolean isAvailable() {
        // Available means the asset could be saved and parsed as a package archive.
        return getVersion() != -1;
    }

    @Override
    public int getVersion() {
        File apk = saveApk();
        PackageInfo info = (apk == null) ? null
                : context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        // -1 stands for no usable APK: a missing asset, a failed write, or a file the package
        // manager cannot parse.
        return (info == null) ? -1 : info.versionCode;
    }

    @Override
    public void install(IFrameworkInstallListener listener) {
        File apk = saveApk();
        if (apk == null) {
            listener.onError(-1, "Unable to save " + APK_NAME);
        } else {
            ApkInstaller.install(context, apk, listener);
        }
    }

    private File saveApk() {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = openApk();
            out = context.openFileOutput(APK_NAME, Context.MODE_WORLD_READABLE);
            // Reads the whole asset into memory before writing it out in one call.
            out.write(IoUtil.convertStreamToByteArray(in));
            return context.getFileStreamPath(APK_NAME);
        } catch (IOException e) {
            Log.w("FrameworkInstaller", "Unable to save " + APK_NAME, e);
            return null;
        } finally {
            // Both streams are closed in finally whether the copy succeeded or not, after the
            // return value has been computed.
            IoUtil.safeClose(in);
            IoUtil.safeClose(out);
        }
    }
}
