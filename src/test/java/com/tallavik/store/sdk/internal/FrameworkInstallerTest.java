/*
 * Drives FrameworkInstaller.checkUpdates as a game would call it. setUp makes bindService hand the
 * client the binder of a real FrameworkInstallerService instance, whose caller appears as the
 * game's main process. The service compares the installed framework version (from
 * StoreFramework.install) with the manifest's required version and the server's offer, then
 * answers a ResponseListener whose result is stored in answer. When an update is needed, an
 * activity intent is started, and openDialog builds FrameworkInstallerActivity from it to reach
 * the prompt. Answers arrive asynchronously, so each check polls through await, which also idles
 * the main looper. setManifest and await are shared with FrameworkInstallerFactoryTest.
 */
package com.tallavik.store.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tallavik.store.sdk.ResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.Callable;

import tv.ouya.StoreFramework;
import tv.ouya.StoreLinkServer;

/** The store framework check and install, from the client as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkInstallerTest {
    /**
     * Used as the Binder calling pid and listed as a running process of this package, so the
     * service sees its caller as the game's own main process.
     */
    private static final int GAME_PID = 4242;

    private Application app;
    private StoreLinkServer store;
    private String answer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = new StoreLinkServer();
        // The service runs in the game's own ":frameworkinstaller" process and is called from the
        // game's main process.
        ShadowBinder.setCallingPid(GAME_PID);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), GAME_PID, null)));
        // Unbinding then does not deliver onServiceDisconnected to the client's connection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Binding an intent that names this component returns this service's onBind result, so the
        // client's calls reach a real service object inside the test.
        FrameworkInstallerService service = Robolectric.setupService(FrameworkInstallerService.class);
        ComponentName name = new ComponentName(app, FrameworkInstallerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(name), name, service.onBind(null));
    }

    @After
    public void tearDown() {
        store.stop();
    }

    /**
     * Replaces the package's whole meta-data Bundle with this one entry, so a key set by an
     * earlier call is dropped.
     */
    static void setManifest(Application app, String key, String value) {
        Bundle metaData = new Bundle();
        metaData.putString(key, value);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    /**
     * Calls result until it returns non-null, idling the main looper and sleeping 20 ms between
     * tries so posted callbacks and background work can finish, and fails the test after 20
     * seconds. Here, null means no answer yet or no activity started yet.
     */
    static <T> T await(Callable<T> result) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T value;
        while ((value = result.call()) == null) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return value;
    }

    /**
     * Turns each outcome into a string: the Status name on success, the code and message on
     * failure (e.g. "-1 UPDATE_REQUIRED"), or "cancel".
     */
    private void checkUpdates() {
        FrameworkInstaller.checkUpdates(app, new ResponseListener<FrameworkInstaller.Status>() {
            public void onSuccess(FrameworkInstaller.Status status) {
                answer = status.name();
            }

            public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
                answer = errorCode + " " + errorMessage;
            }

            public void onCancel() {
                answer = "cancel";
            }
        });
    }

    /**
     * Waits for the activity the service starts and checks its display_state and that is_required
     * is true. It then builds FrameworkInstallerActivity from that intent and returns the dialog
     * it shows. The tests expect state 1 with the install or update prompt and 4 with the
     * not-installed notice.
     */
    private AlertDialog openDialog(int displayState) throws Exception {
        Intent started = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(displayState, started.getIntExtra("display_state", 0));
        assertTrue(started.getBooleanExtra("is_required", false));
        Robolectric.buildActivity(FrameworkInstallerActivity.class, started).setup();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void frameworkNewEnoughNeedsNoUpdate() throws Exception {
        // Installed 10 against a required 5 and an offered 9: the check answers NO_UPDATE_REQUIRED
        // and starts no activity.
        StoreFramework.install(app, 10);
        setManifest(app, "tv.ouya.installer.requiredVersion", "5");
        store.offer("uri", 9);
        checkUpdates();
        assertEquals("NO_UPDATE_REQUIRED", await(() -> answer));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void checkFromTheServicesOwnProcessIsAnswered() throws Exception {
        // The caller is now this very process, listed under the package name, so the check comes
        // from the service's own process and must still be answered.
        ShadowBinder.setCallingPid(android.os.Process.myPid());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null)));
        StoreFramework.install(app, 10);
        checkUpdates();
        assertEquals("NO_UPDATE_REQUIRED", await(() -> answer));
    }

    @Test
    public void olderFrameworkIsUpdatedAfterThePrompt() throws Exception {
        // Installed 3 is below the required 5, so the prompt asks to update. After the archive
        // named by the VIEW intent is installed, the framework is at the offered 7 and the pending
        // check finishes with NO_UPDATE_REQUIRED.
        StoreFramework.install(app, 3);
        setManifest(app, "tv.ouya.installer.requiredVersion", "5");
        store.offer("uri", 7);
        checkUpdates();
        AlertDialog prompt = openDialog(1);
        assertEquals("In order to play this game, you need to update \"Cortex Framework\". Would you like to update it now?",
                shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals("application/vnd.android.package-archive", view.getType());
        StoreFramework.installArchive(app, view);
        assertEquals("NO_UPDATE_REQUIRED", await(() -> answer));
        assertEquals(7, app.getPackageManager().getPackageInfo(StoreFramework.PACKAGE, 0).versionCode);
    }

    @Test
    public void cancelledInstallFailsAndCannotContinue() throws Exception {
        // With nothing installed, the prompt asks to install. Declining fails the check with code
        // -1 and is followed by a second required-notice activity with display state 4.
        store.offer("uri", 7);
        checkUpdates();
        AlertDialog prompt = openDialog(1);
        assertEquals("In order to play this game, you need to have the \"Cortex Framework\" installed. Would you like to install it now?",
                shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("-1 UPDATE_REQUIRED", await(() -> answer));
        assertEquals("The \"Cortex Framework\" was not installed. \"Cortex Framework\" must be installed to play this game.",
                shadowOf(openDialog(4)).getMessage());
    }
}
