/*
 * Stand-in for the store framework app tv.ouya on the device (the installed package at a version a
 * test chooses, with its Updater service and the time of its last update in its preferences
 * oe_installed), and for the system package installer that installs the
 * framework archives StoreLinkServer serves: text files "package=..." and "versionCode=...".
 */
package tv.ouya;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Properties;

public class StoreFramework {
    public static final String PACKAGE = "tv.ouya";

    /** Installs tv.ouya at the given version, or replaces the installed one. */
    public static void install(Context context, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.dataDir = new File(context.getDataDir().getParentFile(), PACKAGE).getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        try {
            context.createPackageContext(PACKAGE, 0).getSharedPreferences("oe_installed", Context.MODE_PRIVATE)
                    .edit().putLong("updated", System.currentTimeMillis()).commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ComponentName updater = new ComponentName(PACKAGE, "com.tallavik.store.service.oeupdater.Updater");
        shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(updater), updater, new Binder());
    }

    /**
     * The system package installer given the ACTION_VIEW intent of an archive: installs it, then
     * closes, which leaves the game's task on top again.
     */
    public static void installArchive(Context context, Intent view) throws IOException {
        Properties archive = new Properties();
        try (InputStream in = new FileInputStream(view.getData().getPath())) {
            archive.load(in);
        }
        if (PACKAGE.equals(archive.getProperty("package"))) {
            install(context, Integer.parseInt(archive.getProperty("versionCode")));
        }
        ActivityManager.RunningTaskInfo game = new ActivityManager.RunningTaskInfo();
        game.topActivity = new ComponentName(context.getPackageName(), "Game");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(game));
    }
}
