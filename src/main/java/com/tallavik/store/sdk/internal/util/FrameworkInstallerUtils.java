package com.tallavik.store.sdk.internal.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Framework installer utility methods.
 */
public class FrameworkInstallerUtils {
    /**
     * Return an Intent to start the Updater service
     */
    public static Intent getUpdateServiceIntent() {
        Intent intent = new Intent();
        // Explicit component, so binding succeeds only when that package and service are
        // installed.
        intent.setClassName("tv.ouya", "com.tallavik.store.service.oeupdater.Updater");
        return intent;
    }

    /**
     * Bind to the Updater service with the given connection.
     */
    public static boolean doServiceBinding(Context context, ServiceConnection connection) {
        Intent intent = getUpdateServiceIntent();
        // Binding on the application context ties it to the app rather than to a calling activity.
        // BIND_AUTO_CREATE starts the service if needed; false means the bind failed.
        return context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
