/*
 * Runs as a bound Android service that checks whether a companion package is installed at a high
 * enough version, prompts the user through an installer activity when it is not, and reports the
 * outcome to callers. A binder call to checkUpdates registers a listener and starts runUpdateCheck
 * on a new thread. That method reads the installed and configured versions, sets status, and
 * either opens a prompt or calls finishInstall at once. finishInstall ends a check: it notifies
 * listeners or sends broadcasts, clears the shared version, status and caller fields, and stops
 * the service. The prompt's install, restart, reset and cancel calls re-enter this flow through
 * the same binder.
 */
package com.tallavik.store.sdk.internal;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FrameworkInstallerService extends Service {

    /**
     * Created by the factory on the first check and set to null by doReset, so each check after a
     * reset gets a new installer.
     */
    private IFrameworkInstaller installer;
    /**
     * Listeners waiting for the current check's result, guarded by their own monitor. The list is
     * emptied after each notification, so a listener is called at most once.
     */
    private final List<IStringListener> listeners = new ArrayList<IStringListener>();
    /**
     * Set by checkUpdates before the worker starts and cleared by finishInstall or doReset. A
     * checkUpdates call in between only adds its listener.
     */
    private boolean checkInProgress = false;
    /**
     * Null until a call arrives from another process, and set back to null when a check finishes.
     * While null, the caller counts as this process.
     */
    private Integer callerPid = null;
    /**
     * Outcome of the latest check. finishInstall reads it to choose between success and failure,
     * and its name is what listeners receive.
     */
    private FrameworkInstaller.Status status = FrameworkInstaller.Status.UNKNOWN;

    /**
     * Created once in onCreate and returned to every client that binds.
     */
    private InstallerBinder binder;

    /**
     * -1 means not yet read or cleared by doReset. getInstalledVersion also returns -1 when the
     * package is absent.
     */
    private int installedVersion = -1;
    private int requiredVersion = -1;
    private int availableVersion = -1;

    /**
     * Passed to the installer by startInstall. An error, or a success reported as true, ends the
     * check through finishInstall; onSuccess(false) leaves the check open.
     */
    private class InstallListener implements IFrameworkInstallListener {
        public void onSuccess(boolean success) {
            if (success)
                finishInstall();
        }

        public void onError(int status, String message) {
            finishInstall();
        }
    }

    private class InstallerBinder extends IFrameworkInstallerService.Stub {
        public InstallerBinder() {
            super();
        }

        /**
         * The listener is added before the flag is tested, so a caller arriving during a running
         * check still gets that check's result. The pid is recorded only for calls from another
         * process and is used later by isCallerForeground. The check runs on its own thread, so
         * the binder call returns at once.
         */
        public void checkUpdates(IStringListener listener) {
            addListener(listener);
            synchronized(this) {
                if (checkInProgress) {
                    Log.d("FrameworkInstallService", "Check already in progress");
                    return;
                }
                if (Binder.getCallingPid() != android.os.Process.myPid()) {
                    callerPid = Binder.getCallingPid();
                }
                // The flag is set before the thread starts, so a second call on this binder sees
                // the check as running.
                checkInProgress = true;

                new Thread(new Runnable() {
                    public void run() {
                        runUpdateCheck();
                    }
                }).start();
            }
        }

        public void install() {
            startInstall();
        }

        public void reset() {
            doReset();
        }

        public void restartCheck() {
            doRestartCheck();
        }

        public void userCancelled() {
            doUserCancelled();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
		binder = new InstallerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed while the
        // service is started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("FrameworkInstallService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void addListener(IStringListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Passes the result string to every waiting listener when the caller process is found running.
     * Otherwise it sends a launch broadcast and calls no listener. A RemoteException from one
     * listener is swallowed, so the remaining listeners are still called. The list is then cleared
     * and a finish broadcast is sent, all under the listener lock.
     */
    private void notifySuccess(String version) {
        Log.d("FrameworkInstallService", "Notifying success");
        synchronized (listeners) {
            if (isCallerForeground()) {
                for (IStringListener listener : listeners) {
                    try {
                        Log.d("FrameworkInstallService", "Calling listener success");
                        listener.onSuccess(version);
                    }
                    catch (RemoteException e) {
                    }
                }
            }
            else {
                sendLaunchBroadcast();
            }
            listeners.clear();
            sendFinishBroadcast();
        }
    }

    /**
     * Works like notifySuccess, but each listener gets code -1 and the status name. When the
     * caller is not found running, the listeners are dropped without a call and no launch
     * broadcast is sent.
     */
    private void notifyFailure() {
        Log.d("FrameworkInstallService", "Notifying failure");
        synchronized (listeners) {
            if (isCallerForeground()) {
                for (IStringListener listener : listeners) {
                    try {
                        Log.d("FrameworkInstallService", "Calling listener failure");
                        listener.onFailure(-1, status.toString(), null);
                    }
                    catch (RemoteException e) {
                    }
                }
            }
            listeners.clear();
            sendFinishBroadcast();
        }
    }

    /**
     * setPackage limits delivery to receivers in this app's own package.
     */
    private void sendFinishBroadcast() {
        Intent intent = new Intent("finish");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Expects status to be set first. Example: a check sets UPDATE_REQUIRED with required 7, and
     * an install then brings the installed version to 7; the status becomes NO_UPDATE_REQUIRED
     * here and is reported as success. The last block clears all check state and stops the
     * service, so the next check starts fresh.
     */
    public void finishInstall() {
        Log.d("FrameworkInstallService", "finishInstall(" + status + ")");
        // A required update that is still missing is reported as failure before the required
        // dialog starts. Any other status counts as success, and its name is passed as the version string.
        if (status == FrameworkInstaller.Status.UPDATE_REQUIRED && getInstalledVersion(this) >= requiredVersion) {
            status = FrameworkInstaller.Status.NO_UPDATE_REQUIRED;
        }
        if (status == FrameworkInstaller.Status.UPDATE_REQUIRED) {
            notifyFailure();
            showRequiredDialog();
        }
        else {
            Intent intent = new Intent("tv.ouya.action.INSTALL_SUCCESS");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            notifySuccess(status.toString());
        }

        synchronized(this) {
            doReset();
            callerPid = null;
            checkInProgress = false;
            Log.d("FrameworkInstallService", "Stopping");
            stopSelf();
        }
    }

    /**
     * The installer is consulted only when the required version exceeds the installed one or a nag
     * is due. Example: installed 5, required 7 gives UPDATE_REQUIRED and a prompt. Installed 7,
     * required 7, nag due, available 9 gives UPDATE_SUGGESTED. Installed 9, available 9 finishes
     * at once. After a prompt, the check stays open until the activity calls install, cancel or
     * restart.
     */
    private void runUpdateCheck() {
        Log.d("FrameworkInstallService", String.format("Bound from pid: %d", Binder.getCallingPid()));
        if (installer == null) {
            installer = FrameworkInstallerFactory.createInstaller(this);
        }

        // A missing package gives -1, which is below the default required version of 1.
        installedVersion = getInstalledVersion(this);
        requiredVersion = getRequiredVersion();

        Log.d("FrameworkInstallService", "Currently installed: " + installedVersion + ", required: " + requiredVersion);

        if (requiredVersion > installedVersion || isNagDue()) {
            if (installer.isAvailable()) {
                availableVersion = installer.getVersion();
                Log.d("FrameworkInstallService", "Available: " + availableVersion);
                if (installedVersion < requiredVersion) {
                    status = FrameworkInstaller.Status.UPDATE_REQUIRED;
                    showUpdatePrompt();
                }
                else if (installedVersion < availableVersion) {
                    status = FrameworkInstaller.Status.UPDATE_SUGGESTED;
                    showUpdatePrompt();
                }
                else {
                    Log.d("FrameworkInstallService", String.format("Up to date!  Installed: %d, Available: %d", installedVersion, availableVersion));
                    status = FrameworkInstaller.Status.NO_UPDATE_REQUIRED;
                    finishInstall();
                }
            }
            else {
                // Without a way to install, the check ends at once. It is a failure only when the
                // installed version is below the required one.
                Log.d("FrameworkInstallService", "Installation method unavailable.");
                if (requiredVersion <= installedVersion) {
                    // Installed version is acceptable, return success immediately
                    status = FrameworkInstaller.Status.NO_UPDATE_REQUIRED;
                }
                else {
                    // Installed framework too old and we can't install.
                    status = FrameworkInstaller.Status.UPDATE_REQUIRED;
                }
                finishInstall();
            }
        }
        else {
            // Installed version is recent enough and no nag is due
            status = FrameworkInstaller.Status.NO_UPDATE_REQUIRED;
            finishInstall();
        }
    }

    /**
     * Uses the installer kept by runUpdateCheck. The listener routes the result back into
     * finishInstall.
     */
    private void startInstall() {
        installer.install(new InstallListener());
    }

    /**
     * The nag interval comes from the embedded manifest in days and defaults to 1. A negative
     * value is clamped to 0, and an unparsable value keeps 1. The interval is compared with the
     * time elapsed since the stored update time.
     */
    boolean isNagDue() {
        int requiredDays = 1;
        try {
            String requiredDaysString = EmbeddedStoreManifest.getString(this, "tv.ouya.installer.nagUserDays");
            if (requiredDaysString != null && requiredDaysString.length() != 0) {
                requiredDays = Integer.parseInt(requiredDaysString);
            }
            if (requiredDays < 0) {
                requiredDays = 0;
            }
        }
        catch (NumberFormatException exc) {
            Log.w("FrameworkInstallService", "Unable to parse tv.ouya.installer.nagUserDays", exc);
        }

        // The long literal keeps the product in long arithmetic. With int arithmetic, 25 days
        // (2,160,000,000 ms) would overflow past 2,147,483,647. Example: 3 days gives 259,200,000
        // ms.
        final long NAG_MILLISECONDS = requiredDays * 24L * 60 * 60 * 1000;

        long now = System.currentTimeMillis();
        // Stays 0 when the package or the preference is missing. Elapsed time is then measured
        // from the epoch, and the nag counts as due.
        long lastUpdateTime = 0;
        try {
            Context ouyaContext = createPackageContext("tv.ouya", 0);
            SharedPreferences prefs = ouyaContext.getSharedPreferences("oe_installed", Context.MODE_WORLD_READABLE);
            if (prefs != null) {
                lastUpdateTime = prefs.getLong("updated", 0);
            }
        }
        catch (PackageManager.NameNotFoundException exc) {
            // No error
        }

        // With 0 days, any elapsed time of zero or more makes the nag due.
        return ((now - lastUpdateTime) >= NAG_MILLISECONDS);
    }

    /**
     * Returns null instead of throwing when the package is not installed. Signatures are
     * requested, but callers here read only versionCode.
     */
    private static PackageInfo queryOuyaPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("tv.ouya", PackageManager.GET_SIGNATURES);
        }
        catch (PackageManager.NameNotFoundException exc) {
            // No error
        }
        return info;
    }

    static int getInstalledVersion(Context context) {
        int result = -1;
        PackageInfo info = queryOuyaPackage(context);
        if (info != null) {
            result = info.versionCode;
        }
        return result;
    }

    /**
     * Returns 1 when the manifest entry is missing, empty or not a number.
     */
    int getRequiredVersion() {
        int requiredVersion = 1;
        String versionString = EmbeddedStoreManifest.getString(this, "tv.ouya.installer.requiredVersion");
        if (versionString != null && versionString.length() > 0) {
            try {
                requiredVersion = Integer.parseInt(versionString);
            }
            catch (NumberFormatException exc) {
                Log.w("FrameworkInstallService", "Unable to parse required version", exc);
            }
        }
        return requiredVersion;
    }

    /**
     * Cancelling ends the check with the current status. A pending required update is reported as
     * failure and opens the required dialog; any other status is reported as success.
     */
    public void doUserCancelled() {
        finishInstall();
    }

    /**
     * Clears per-check state but not the listeners or callerPid. finishInstall clears callerPid
     * itself after calling this.
     */
    public void doReset() {
        Log.d("FrameworkInstallService", "doReset");
        checkInProgress = false;
        status = FrameworkInstaller.Status.NO_UPDATE_REQUIRED;
        installer = null;
        requiredVersion = -1;
        installedVersion = -1;
        availableVersion = -1;
    }

    /**
     * Runs the check on the calling binder thread instead of a new thread. Listeners still
     * registered receive its result.
     */
    public void doRestartCheck() {
        doReset();
        runUpdateCheck();
    }

    /**
     * NEW_TASK is needed to start an activity from a service, and CLEAR_TASK replaces whatever the
     * installer task held before. is_update tells the activity whether any version of the package
     * is installed.
     */
    private void showRequiredDialog() {
        Log.d("FrameworkInstallService", "displayRequiredDialog(" + status + ")");
        Intent i = new Intent(FrameworkInstallerService.this, FrameworkInstallerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        i.putExtra("display_state", 4);
        i.putExtra("is_required", true);
        i.putExtra("is_update", (getInstalledVersion(FrameworkInstallerService.this) != -1));
        startActivity(i);
    }

    /**
     * Unlike the required dialog, this does not clear an existing task. is_required is true only
     * when the available version exceeds the required one, for example required 7 and available 9.
     */
    private void showUpdatePrompt() {
        Log.d("FrameworkInstallService", "promptUserForInstall(" + status + ")");
        Intent i = new Intent(FrameworkInstallerService.this, FrameworkInstallerActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        i.putExtra("display_state", 1);
        i.putExtra("is_required", (requiredVersion < availableVersion));
        i.putExtra("is_update", (getInstalledVersion(FrameworkInstallerService.this) != -1));
        startActivity(i);
    }

    /**
     * Returns true when the recorded caller pid, or this process's pid if none was recorded,
     * appears in the running app process list. Process importance is not checked.
     */
    private boolean isCallerForeground() {
        ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isForeground = false;
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == (callerPid != null ? callerPid : android.os.Process.myPid())) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    /**
     * Sends an ACTION_MAIN broadcast limited to this package. notifySuccess uses it when the
     * caller is not found running.
     */
    private void sendLaunchBroadcast() {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setPackage(getPackageName());
        sendBroadcast(launchIntent);
    }
}
