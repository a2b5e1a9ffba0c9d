/*
 * Drives CommunityContentService through the ICommunityContentService proxy, so each mod crosses
 * in parcels as it would between processes. The shadow application is told to return the remote
 * binder when the content-service intent is bound. Once the main looper runs, the connection has
 * stored it and Stub.asInterface wraps it. The test then creates, saves, lists and deletes one mod
 * for the app's own package.
 */
package com.tallavik.store.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavik.store.sdk.content.GameMod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import tv.ouya.CommunityContentService;

@RunWith(RobolectricTestRunner.class)
public class CommunityContentServiceTest {

    @Test
    public void gameSavesGetsListsAndDeletesAModThroughTheProxy() throws RemoteException {
        Application app = RuntimeEnvironment.getApplication();
        CommunityContentService service = new CommunityContentService(app);
        // A binder with no local interface, as across processes: every call goes through parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passes each call, with its parcels, to service, which reads the arguments and
                // writes the reply.
                return service.transact(code, data, reply, flags);
            }
        };
        Intent intent = new Intent(ICommunityContentService.class.getName()).setPackage("tv.ouya");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("tv.ouya", CommunityContentService.class.getName()), remote);
        // A one-element array, so the anonymous connection can hand the binder back.
        IBinder[] bound = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) { bound[0] = binder; }
            public void onServiceDisconnected(ComponentName name) { }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        // remote has no local interface attached, so asInterface returns a proxy rather than the
        // service itself.
        ICommunityContentService content = ICommunityContentService.Stub.asInterface(bound[0]);
        String game = app.getPackageName();

        assertTrue(content.isAvailable());
        GameMod mod = content.create();
        mod.setTitle("Castle level");
        // A new mod starts uninstalled. The assert after save shows the reply is read back into
        // the caller's object.
        assertFalse(mod.isInstalled());
        assertTrue(content.save(mod));
        assertTrue(mod.isInstalled());
        GameMod local = content.getLocal(game, mod.getUUID());
        assertEquals("Castle level", local.getTitle());
        List installed = content.getInstalled(game);
        assertEquals(1, installed.size());
        assertEquals(mod.getUUID(), ((GameMod) installed.get(0)).getUUID());
        // After delete, getLocal returns null and the installed list is empty.
        assertTrue(content.delete(mod));
        assertNull(content.getLocal(game, mod.getUUID()));
        assertTrue(content.getInstalled(game).isEmpty());
    }
}
