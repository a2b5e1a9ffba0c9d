/*
 * Checks how FrameworkInstallerFactory.createInstaller chooses an installer. The
 * tv.ouya.installer_info manifest entry gives the installer type and version until the
 * StoreLinkServer offers an answer, and that answer then wins. After that, a truncated answer or a
 * failing server still yields the last good answer. A second test checks that an intent-type
 * answer yields an installer whose install starts a VIEW activity for an apk URL. Each test
 * creates a fresh server in setUp and stops it in tearDown, so no server outlives its test.
 */
package com.tallavik.store.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.ouya.StoreLinkServer;

/** How FrameworkInstallerFactory picks the installer: embedded manifest, store_link answer, its cache. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkInstallerFactoryTest {
    private Application app;
    private StoreLinkServer store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        store = new StoreLinkServer();
    }

    @After
    public void tearDown() {
        store.stop();
    }

    @Test
    public void serverAnswerOverridesManifestAndIsCached() {
        FrameworkInstallerTest.setManifest(app, "tv.ouya.installer_info", "{\"type\":\"bundled\"}");
        assertEquals(BundledFrameworkInstaller.class, FrameworkInstallerFactory.createInstaller(app).getClass());

        // The manifest is replaced between calls, and createInstaller reflects the new entry, so
        // it does not hold on to the first result it built.
        FrameworkInstallerTest.setManifest(app, "tv.ouya.installer_info",
                "{\"type\":\"intent\",\"versionCode\":4,\"intent\":{\"action\":\"android.intent.action.VIEW\"}}");
        IFrameworkInstaller installer = FrameworkInstallerFactory.createInstaller(app);
        assertEquals(IntentFrameworkInstaller.class, installer.getClass());
        assertEquals(4, installer.getVersion());

        // The server's uri offer at version 7 beats the manifest's intent type at version 4.
        store.offer("uri", 7);
        installer = FrameworkInstallerFactory.createInstaller(app);
        assertEquals(UriFrameworkInstaller.class, installer.getClass());
        assertEquals(7, installer.getVersion());

        // A truncated answer still gives 7. With the server failing, the installer keeps its uri
        // type, availability and version 7, so the earlier good answer must be kept and reused.
        store.setTruncating(true);
        assertEquals(7, FrameworkInstallerFactory.createInstaller(app).getVersion());
        store.setFailing(true);
        installer = FrameworkInstallerFactory.createInstaller(app);
        assertEquals(UriFrameworkInstaller.class, installer.getClass());
        assertTrue(installer.isAvailable());
        assertEquals(7, installer.getVersion());
    }

    @Test
    public void intentInstallerStartsTheIntentOfTheServerAnswer() {
        store.offer("intent", 8);
        IFrameworkInstaller installer = FrameworkInstallerFactory.createInstaller(app);
        assertEquals(8, installer.getVersion());
        // The activity is recorded on the application, which is not an Activity, and Android needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        installer.install(null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().endsWith("/tv.ouya.apk"));
        // Masking with the flag checks that it is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
