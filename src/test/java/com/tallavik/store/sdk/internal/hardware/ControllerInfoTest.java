/*
 * Checks that ControllerInfo chooses button images, button names and remapping JSON from the Build
 * manufacturer and model set through ShadowBuild. It also checks that the system property
 * tv.ouya.input_remapping_json_file replaces the chosen profile with that file's JSON.
 * clearOverride removes the property after each test, since system properties stay set in the JVM
 * and would change every later lookup.
 */
package com.tallavik.store.sdk.internal.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tallavik.store.sdk.internal.resources.BinaryFiles;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ControllerInfoTest {
    @After
    public void clearOverride() {
        System.clearProperty("tv.ouya.input_remapping_json_file");
    }

    @Test
    public void buttonImagesAndNamesFollowTheHardware() {
        // The bundle maps a keycode's decimal string to a BinaryFiles resource id, and the keycode
        // plus "_name" to the button's label.
        ShadowBuild.setManufacturer("Xiaomi");
        Bundle xiaomi = ControllerInfo.getButtonImagesForDevice();
        assertEquals(BinaryFiles.buttons_xiaomi_select, xiaomi.getInt(String.valueOf(KeyEvent.KEYCODE_BUTTON_SELECT)));
        assertEquals("Select", xiaomi.getString(KeyEvent.KEYCODE_BUTTON_SELECT + "_name"));

        ShadowBuild.setManufacturer("Razer");
        ShadowBuild.setModel("Forge TV");
        Bundle forge = ControllerInfo.getButtonImagesForDevice();
        int power = forge.getInt(String.valueOf(KeyEvent.KEYCODE_BUTTON_MODE));
        assertEquals(BinaryFiles.buttons_forge_power, power);
        assertEquals("Power", forge.getString(KeyEvent.KEYCODE_BUTTON_MODE + "_name"));
        // The id must also point at real image data: its stream decodes to a bitmap 32 pixels
        // wide.
        Bitmap image = BitmapFactory.decodeStream(BinaryFiles.getFileStream(power));
        assertEquals(32, image.getWidth());
    }

    @Test
    public void remappingComesFromTheProfileOrTheOverrideFile() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        JSONObject xiaomi = ControllerInfo.getRemappingInfo();
        assertEquals("Xiaomi", xiaomi.getJSONArray("alias").getJSONObject(0).getString("name"));
        assertFalse(xiaomi.has("fallback"));
        assertEquals("Controller", xiaomi.getJSONArray("controller").getJSONObject(0)
                .getJSONArray("alias").getJSONObject(0).getString("name"));

        // A manufacturer with no profile gets the fallback profile, marked fallback true and
        // holding 12 controller entries; a matched profile carries no fallback key.
        ShadowBuild.setManufacturer("Acme");
        JSONObject fallback = ControllerInfo.getRemappingInfo();
        assertEquals("OUYA", fallback.getJSONArray("alias").getJSONObject(0).getString("name"));
        assertTrue(fallback.getBoolean("fallback"));
        assertEquals(12, fallback.getJSONArray("controller").length());

        // The file's JSON comes back with overridden set to true and no controller list, so
        // nothing from the device profile is merged into it.
        File override = File.createTempFile("remap", ".json");
        Files.write(override.toPath(), "{\"alias\":[{\"name\":\"Custom\"}]}".getBytes("UTF-8"));
        System.setProperty("tv.ouya.input_remapping_json_file", override.getPath());
        JSONObject overridden = ControllerInfo.getRemappingInfo();
        assertTrue(overridden.getBoolean("overridden"));
        assertEquals("Custom", overridden.getJSONArray("alias").getJSONObject(0).getString("name"));
        assertFalse(overridden.has("controller"));
    }
}
