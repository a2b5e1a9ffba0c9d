package com.tallavik.store.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The store settings a game embeds as <meta-data> of its application in its manifest.
 */
class EmbeddedStoreManifest {
    /** The value as text, or null when the key is absent. */
    static String getString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = (metaData == null) ? null : metaData.get(key);
            return (value == null) ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
