/*
 * Drives installation of an APK file and reports the outcome to a listener. install creates an
 * instance that opens the system installer screen for the file. It then starts a background thread
 * that waits until this app's package is again the top task, and then repeatedly tries to bind to
 * the update service. The listener gets onSuccess(true) once the service connects. It gets
 * onError(-1, ...) if binding keeps failing for 15 seconds or the wait is interrupted. Both
 * callbacks arrive from the background thread or the service connection, never from the caller's
 * thread.
 */
package com.tallavik.store.sdk.internal.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.tallavik.store.sdk.internal.IFrameworkInstallListener;

import java.io.File;
import java.util.List;

public class ApkInstaller {
    private Context context;
    private File apk;
    IFrameworkInstallListener listener;

    public static void install(Context context, File apk, IFrameworkInstallListener listener) {
        new ApkInstaller(context, apk, listener).performInstall();
    }

    private ApkInstaller(Context context, File apk, IFrameworkInstallListener listener) {
        this.context = context;
        this.apk = apk;
        this.listener = listener;
    }

    /**
     * The checks run on their own thread, so performInstall returns as soon as the installer
     * screen has been requested.
     */
    void performInstall() {
        // Step One: Request user install the APK
        startInstallActivity(context, apk);

        // Step Two: Wait until the user has accepted the APK requirements
        scheduleInstallCheck();
    }

    private static void startInstallActivity(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apk.getAbsolutePath()),
            "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    private void waitForInstallation() {
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The connection is dropped at once because it only serves as a signal that the
                // service could be reached; success is reported only after that.
                context.getApplicationContext().unbindService(this);
                listener.onSuccess(true);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                context.getApplicationContext().unbindService(this);
            }
        };

        // Try to bind to the update service...
        long timeout = System.currentTimeMillis() + 15000l; // 15 seconds
        try {
            while (true) {
                // A true result means the bind request was accepted, so retries stop here. Success
                // itself is reported later, from onServiceConnected.
                if (FrameworkInstallerUtils.doServiceBinding(context, connection)) {
                    return;
                }

                // Binding is retried about once a second until 15 seconds have passed since the
                // deadline was set.
                if (timeout < System.currentTimeMillis()) {
                    break;
                }
                Thread.sleep(1000l);
            }
            Log.d("BFrameworkInstaller", "Ran out of time while waiting for installation");
            listener.onError(-1, "Timeout while waiting for installation");
        } catch (InterruptedException e) {
            listener.onError(-1, "Interrupted while waiting for installation");
        }
    }

    private void scheduleInstallCheck() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The short delay keeps the first check from seeing this app still on top
                    // before the installer screen has appeared.
                    Thread.sleep(1000l);
                } catch (InterruptedException e) {
                    // Ignored; proceed with the checks
                }
                waitUntilInstalled();
                waitForInstallation();
            }
        }).start();
    }

    private void waitUntilInstalled() {
        // Polls every 100 ms with no limit; an interruption is only logged, and polling continues.
        while (!isPackageOnTop(context)) {
            try {
                Thread.sleep(100l);
            } catch (InterruptedException e) {
                Log.e("BFrameworkInstaller", "Interrupted before install completed", e);
            }
        }
    }

    private static boolean isPackageOnTop(Context context) {
        String ourPackage = context.getPackageName();
        ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the front-most task is requested; an empty list counts as not on top.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (list.size() == 0) {
            return false;
        }
        ActivityManager.RunningTaskInfo taskInfo = list.get(0);
        ComponentName top = taskInfo.topActivity;
        return ourPackage.equals(top.getPackageName());
    }
}
