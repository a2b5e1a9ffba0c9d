package com.tallavik.store.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The game's entry to the store SDK.
 */
public class StoreFacade {
    /** Package of the store framework app. */
    public static final String STORE_FRAMEWORK_PACKAGE = "tv.ouya";

    public static boolean isStoreFrameworkInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_FRAMEWORK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
