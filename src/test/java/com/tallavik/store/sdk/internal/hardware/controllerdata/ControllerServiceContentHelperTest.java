/*
 * Runs the same player, device and Bluetooth assignment sequence against
 * ControllerServiceContentHelper twice. The first run is before any "tv.ouya" package is
 * installed. The second is after that package is installed and ControllerDataProvider is created
 * under the tv.ouya.controllerdata authority. The last asserts show that each helper keeps the
 * store it had when it was built: the helper made earlier still uses its own, while the later one
 * reads the provider.
 */
package com.tallavik.store.sdk.internal.hardware.controllerdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import tv.ouya.controllerdata.ControllerDataProvider;

@RunWith(RobolectricTestRunner.class)
public class ControllerServiceContentHelperTest {
    @Test
    public void assignmentsAreStoredFoundAndRemovedInBothStores() {
        Application app = RuntimeEnvironment.getApplication();
        ControllerServiceContentHelper local = new ControllerServiceContentHelper(app);
        assignFindAndRemove(local);

        PackageInfo store = new PackageInfo();
        store.packageName = "tv.ouya";
        Shadows.shadowOf(app.getPackageManager()).installPackage(store);
        Robolectric.buildContentProvider(ControllerDataProvider.class).create("tv.ouya.controllerdata");
        ControllerServiceContentHelper provided = new ControllerServiceContentHelper(app);
        assignFindAndRemove(provided);

        // Player 3 on device 9, written through the earlier helper, is found there but is -1 (no
        // player) through the provider-backed helper.
        local.updateOrInsertInputDevice(3, "local-only", 9);
        assertEquals(3, local.getPlayerIdByInputDevice(9));
        assertEquals(-1, provided.getPlayerIdByInputDevice(9));
    }

    /**
     * Assigns player 1 to device 7. It then adds a Bluetooth entry that stays unassigned until
     * updateBluetoothEntry binds it to player 2, descriptor pad-two and device 8. Unassigning
     * device 7 and clearing player 1 each report one row changed, after which two player ids are
     * still listed; clearAllData empties that list.
     */
    private static void assignFindAndRemove(ControllerServiceContentHelper helper) {
        helper.updateOrInsertInputDevice(1, "pad-one", 7);
        assertEquals(1, helper.getPlayerIdByInputDevice(7));
        assertEquals(1, helper.getPlayerIdByInputDevice("pad-one", 7));
        assertEquals(7, helper.getDeviceIdForPlayer(1));

        helper.insertBluetoothEntry("00:11:22:33:44:55", "Pad");
        // The new entry is found as unassigned under pad-two before the update binds it, and not
        // after.
        assertEquals("00:11:22:33:44:55", helper.getUnassignedBluetoothInfoByDeviceDescriptor("pad-two").btAddress);
        assertEquals(1, helper.updateBluetoothEntry("00:11:22:33:44:55", 2, "pad-two", 8));
        assertEquals("00:11:22:33:44:55", helper.getBluetoothAddressByDeviceDescriptor("pad-two"));
        assertEquals("Pad", helper.getBluetoothInfoByInputDevice(8).bluetoothName);
        assertNull(helper.getUnassignedBluetoothInfoByDeviceDescriptor("pad-two"));

        assertEquals(1, helper.unassignByDeviceId(7));
        assertEquals(-1, helper.getPlayerIdByInputDevice(7));
        assertEquals(1, helper.clearPlayerIdFromDisconnectedDevice(1));
        assertEquals(2, helper.getAssignedPlayerIds().size());

        helper.clearAllData();
        assertTrue(helper.getAssignedPlayerIds().isEmpty());
    }
}
