/*
 * Supplies controller data for the device the code runs on: a JSON remapping description, and a
 * Bundle of button images with localized names. Remapping info comes from a JSON file named in
 * configuration when one is set and parses. Otherwise a profile is picked from a fixed list by
 * matching the device's visible name, and that profile builds JSON listing its aliases and the
 * controller mapping files it loads from bundled binary resources. Button images are chosen by a
 * switch on the detected hardware, and each image set turns its ordered list of button mappings
 * into Bundle entries.
 */
package com.tallavik.store.sdk.internal.hardware;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tallavik.store.sdk.internal.Configuration;
import com.tallavik.store.sdk.internal.resources.BinaryFiles;
import com.tallavik.store.sdk.internal.resources.ResourceBundle;
import com.tallavik.store.sdk.internal.resources.Resources;
import com.tallavik.store.sdk.internal.util.IoUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerInfo {
    private static final String TAG = "ControllerInfo";
    /**
     * Search order for findProfile: the first alias match wins, and among profiles that don't
     * match, the earliest fallback is kept, so reordering these additions can change which profile
     * a device gets.
     */
    private static final ArrayList<ControllerProfile> profiles = new ArrayList<ControllerProfile>();

    static {
        profiles.add(new BaiduProfile());
        profiles.add(new OuyaProfile());
        profiles.add(new XiaomiProfile());
        profiles.add(new MagicBoxProfile());
        profiles.add(new MojoProfile());
        profiles.add(new RelianceProfile());
        profiles.add(new RazerForgeProfile());
    }

    /**
     * Returns the first profile whose alias equals deviceName exactly, or else the first fallback
     * profile, or null if neither exists. Example: for "Xiaomi", Baidu fails, OUYA is held as
     * fallback, then Xiaomi matches and replaces it; for an unknown name the loop ends holding
     * OUYA, the only fallback in the list.
     */
    private static ControllerProfile findProfile(String deviceName) {
        ControllerProfile chosenProfile = null;
        for (ControllerProfile profile : profiles) {
            if (profile.matchesAlias(deviceName)) {
                chosenProfile = profile;
                break;
            } else if(chosenProfile == null && profile.isFallback()) {
                chosenProfile = profile;
            }
        }
        return chosenProfile;
    }


    /**
     * Builds the image Bundle from the hardware detected at call time; each call creates a new
     * image set and resolves image and string resources again.
     */
    public static Bundle getButtonImagesForDevice() {
        ButtonImageSet buttons;
        HardwareDetection.DeviceHardware currentHardware = HardwareDetection.DeviceHardware.getCurrentHardware();
        switch (currentHardware) {
            case MOJO:
                buttons = new MojoButtonImages();
                break;
            // Baidu hardware has no image set of its own and shows the Xiaomi images.
            case BAIDU:case XIAOMI:
                buttons = new XiaomiButtonImages();
                break;
            case RAZER_FORGE:
                buttons = new RazerForgeButtonImages();
                break;
            // Every other hardware value gets the OUYA images.
            default:
                buttons = new OuyaButtonImages();
                break;
        }
        return buttons.buildImageBundle();
    }

    /**
     * Writes two entries per button: the code as a decimal string mapped to the image resource id,
     * and that string plus "_name" mapped to the localized button name. For KEYCODE_BUTTON_A (96)
     * the keys are "96" and "96_name". MotionEvent axis constants go into the same key space, so a
     * later mapping with the same integer replaces an earlier one.
     */
    private static void putButtonImage(ResourceBundle strings, Bundle buttonImages, int keyCode, int imageResourceId, Resources.Id locKey) {
        String keyString = String.valueOf(keyCode);
        buttonImages.putInt(keyString, imageResourceId);

        String buttonNameLocKey = keyString + "_name";
        buttonImages.putString(buttonNameLocKey, strings.getString(locKey));
    }

    /**
     * Returns the parsed override remapping JSON, tagged with "overridden": true, or null when no
     * file is configured, the file can't be read, or its content is not a JSON object. Read and
     * parse failures are logged, not thrown.
     */
    private static JSONObject loadOverrideJson() {
        FileInputStream inputStream = null;
        String jsonString = null;
        try {
            // An empty default means no override; the null check also guards against a null config
            // value.
            String overrideFile = Configuration.getConfig(Configuration.PublicConfig.INPUT_REMAPPING_JSON_FILE, "");
            if (overrideFile != null && !overrideFile.isEmpty()) {
                Log.d(TAG, "Using override button remapping file: " + overrideFile);
                inputStream = new FileInputStream(overrideFile);
                jsonString = IoUtil.convertStreamToString(inputStream);
            }
        } catch (IOException e) {
            // Covers a missing or unreadable file; jsonString stays null, so the method returns
            // null and getRemappingInfo falls back to a built-in profile.
            Log.e(TAG, "IOException: ", e);
        } finally {
            // Runs on both success and failure; inputStream is still null when no override is
            // configured.
            IoUtil.safeClose(inputStream);
        }
        JSONObject json = null;
        if (jsonString != null) {
            try {
                json = new JSONObject(jsonString);
                // The flag is what addControllerEntries checks before appending built-in
                // controller mappings.
                json.put("overridden", true);
            } catch (JSONException e) {
                Log.w(TAG, "Error while parsing controller remap device info", e);
            }
        }
        return json;
    }

    /**
     *  Gets the JSONObject representing the key mapping info for the current device.
     * @return The JSONObject or null if no object is found.
     */
    public static JSONObject getRemappingInfo() {
        // The visible name is the key matched against profile aliases, so it must equal an alias
        // exactly, case included, to select that profile.
        String deviceName = HardwareDetection.DeviceHardware.getCurrentHardware().getVisibleName();
        Log.d(TAG, "Actual device name: " + deviceName);
        // A valid override file takes precedence: when it loads, no profile is looked up and its
        // content is returned as is, apart from the added "overridden" flag.
        JSONObject json = loadOverrideJson();
        if (json == null) {
            ControllerProfile controllerProfile = findProfile(deviceName);
            if (controllerProfile != null) {
                try {
                    json = controllerProfile.toJson();
                } catch (JSONException e) {
                    // On failure json stays null, so the caller gets null as if no profile
                    // matched.
                    Log.e(TAG, "JSONException: ", e);
                }
            }
        }

        return json;
    }

    /**
     * Describes one built-in remapping: the device names it answers to, whether it is used when no
     * name matches, and the ids of the bundled JSON files that hold its controller mappings.
     */
    private static class ControllerProfile {
        private String[] aliases;
        private boolean fallback;
        private int[] controllerIds;

        ControllerProfile(String alias, boolean fallback, int[] controllerIds) {
            this(new String[] {alias}, fallback, controllerIds);
        }

        ControllerProfile(String[] aliases, boolean fallback, int[] controllerIds) {
            this.aliases = aliases;
            this.fallback = fallback;
            this.controllerIds = controllerIds;
        }

        /**
         * Exact, case-sensitive comparison; a null name never matches because equals on a non-null
         * alias returns false.
         */
        boolean matchesAlias(String name) {
            for (String alias : aliases) {
                if (alias.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        boolean isFallback() {
            return fallback;
        }

        /**
         * Produces {"alias":[{"name":...},...], "fallback":true, "controller":[...]}, where the
         * fallback key is present only for fallback profiles and the controller array holds one
         * object per mapping file that loaded and parsed.
         */
        JSONObject toJson() throws JSONException {
            JSONObject result = new JSONObject();
            JSONArray jsonAliases = new JSONArray();
            for (String alias : aliases) {
                JSONObject entry = new JSONObject();
                entry.put("name", alias);
                jsonAliases.put(entry);
            }
            result.put("alias", jsonAliases);
            if (isFallback()) {
                result.put("fallback", true);
            }
            addControllerEntries(result);
            return result;
        }

        /**
         * Appends this profile's mappings to any existing "controller" array in json, creating the
         * array when the key is missing or not an array.
         */
        private void addControllerEntries(JSONObject json) {
            if (json == null) {
                return;
            }

            if (json.optBoolean("overridden", false)) { //Don't override a key mapping file that has been overridden by a custom one.
                return;
            }

            JSONArray controllerEntries = json.optJSONArray("controller");
            if (controllerEntries == null) {
                controllerEntries = new JSONArray();
            }
            // Entries are appended in controllerIds order after whatever the array already held.
            appendControllerMappings(controllerEntries);
            try {
                // Writes the array back so a newly created array ends up in json.
                json.put("controller", controllerEntries);
            } catch (JSONException e) {
                Log.w(TAG, "JSONException: ", e);
            }
        }

        /**
         * Ids whose file fails to parse yield null and are skipped, so the array may hold fewer
         * entries than controllerIds, and it stays empty when none load.
         */
        private void appendControllerMappings(JSONArray outJsonArray) {
            for (int controllerId : controllerIds) {
                JSONObject controllerEntry = loadControllerMapping(controllerId);
                if (controllerEntry != null) {
                    outJsonArray.put(controllerEntry);
                }
            }
        }

        /**
         * Reads the bundled file for controllerId and parses it as one JSON object; a parse error
         * is logged and gives null, and finally closes the stream whether parsing succeeds or not.
         */
        private JSONObject loadControllerMapping(final int controllerId) {
            InputStream inputStream = null;
            try {
                inputStream = BinaryFiles.getFileStream(controllerId);
                String jsonString = IoUtil.convertStreamToString(inputStream);
                return new JSONObject(jsonString);
            } catch (JSONException e) {
                Log.w(TAG, "Error parsing controller mapping file " + controllerId, e);
            } finally {
                IoUtil.safeClose(inputStream);
            }
            return null;
        }
    }

    // **********************************************************************************************
    // Controller profiles
    // **********************************************************************************************

    private static class BaiduProfile extends ControllerProfile {
        BaiduProfile() {
            super("Baidu", false, new int[] { 24 });
        }
    }

    private static class OuyaProfile extends ControllerProfile {

        /**
         * The only profile marked as fallback, so findProfile returns it for any device name that
         * matches no alias; it also loads the most mapping files, twelve.
         */
        OuyaProfile() {
            super("OUYA", true, new int[] {
                    46, 64, 8, 59, 57, 33, 47, 22, 72, 48, 39, 75
                }
            );
        }
    }

    private static class XiaomiProfile extends ControllerProfile {
        XiaomiProfile() {
            super("Xiaomi", false, new int[] { 78 });
        }
    }

    private static class MagicBoxProfile extends ControllerProfile {
        MagicBoxProfile() {
            super("MagicBox", false, new int[] { 79 });
        }
    }

    private static class MojoProfile extends ControllerProfile {
        MojoProfile() {
            // The alias includes the dots and must match the visible name character for character.
            super("M.O.J.O.",false, new int[] { 42, 58, 3, 68, 76, 54 });
        }
    }

    private static class RelianceProfile extends ControllerProfile {
        RelianceProfile() {
            super("Reliance", false, new int[] { 67 });
        }
    }

    private static class RazerForgeProfile extends ControllerProfile {
        RazerForgeProfile() {
            super("Razer Forge", false, new int[] { 60 });
        }
    }

    // **********************************************************************************************
    // Button images
    // **********************************************************************************************

    private static class ButtonMapping {
        /**
         * Key code or MotionEvent axis constant; its decimal string becomes the Bundle key for
         * this button.
         */
        private int buttonId;
        /**
         * Name of a bundled image, turned into a resource id only when a bundle is built.
         */
        private String imageName;
        private Resources.Id resourceId;

        ButtonMapping(int buttonId, String imageName, Resources.Id resourceId) {
            this.buttonId = buttonId;
            this.imageName = imageName;
            this.resourceId = resourceId;
        }

        public int getButtonId() {
            return buttonId;
        }

        public Resources.Id getResourceId() {
            return resourceId;
        }

        /**
         * Resolved by name on every call rather than at construction, so constructing an image set
         * does no resource lookup.
         */
        public int resolveImageId() {
            return BinaryFiles.getIdentifier(imageName);
        }
    }

    private static class ButtonImageSet {
        /**
         * Kept in insertion order; buildImageBundle writes them in that order, so when two
         * mappings share a button id the later one's image and name win.
         */
        protected final ArrayList<ButtonMapping> mappings = new ArrayList<ButtonMapping>();

        ButtonImageSet() {
        }

        protected void addMapping(ButtonMapping mapping) {
            mappings.add(mapping);
        }

        protected void addMapping(int buttonId, String imageName, Resources.Id resourceId) {
            addMapping(new ButtonMapping(buttonId, imageName, resourceId));
        }

        /**
         * Builds a new Bundle with two entries per distinct button id, taking the names from the
         * bundle returned by ResourceBundle.getBundle(null).
         */
        public Bundle buildImageBundle() {
            Bundle images = new Bundle();
            ResourceBundle stringBundle  = ResourceBundle.getBundle(null);

            for (ButtonMapping mapping : mappings) {
                putButtonImage(stringBundle, images, mapping.getButtonId(), mapping.resolveImageId(), mapping.getResourceId());
            }
            return images;
        }
    }

    private static class OuyaButtonImages extends ButtonImageSet {
        OuyaButtonImages() {
            // OUYA's O, U, Y and A buttons share the key codes of A, X, Y and B
            addMapping(KeyEvent.KEYCODE_BUTTON_A, "buttons_ouya_o", Resources.Id.buttons_o);
            addMapping(KeyEvent.KEYCODE_BUTTON_X, "buttons_ouya_u", Resources.Id.buttons_u);
            addMapping(KeyEvent.KEYCODE_BUTTON_Y, "buttons_ouya_y", Resources.Id.buttons_y);
            addMapping(KeyEvent.KEYCODE_BUTTON_B, "buttons_ouya_a", Resources.Id.buttons_a);

            addMapping(KeyEvent.KEYCODE_BUTTON_L1, "buttons_ouya_l1", Resources.Id.buttons_l1);
            addMapping(KeyEvent.KEYCODE_BUTTON_R1, "buttons_ouya_r1", Resources.Id.buttons_r1);

            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBL, "buttons_ouya_l3", Resources.Id.buttons_l3);
            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBR, "buttons_ouya_r3", Resources.Id.buttons_r3);

            // Both left-stick axes show the same image and name, so either axis code finds the
            // stick; the right stick below does the same with Z and RZ.
            addMapping(MotionEvent.AXIS_Y, "buttons_ouya_l", Resources.Id.buttons_stick_l);
            addMapping(MotionEvent.AXIS_X, "buttons_ouya_l", Resources.Id.buttons_stick_l);

            addMapping(MotionEvent.AXIS_RZ, "buttons_ouya_r", Resources.Id.buttons_stick_r);
            addMapping(MotionEvent.AXIS_Z, "buttons_ouya_r", Resources.Id.buttons_stick_r);

            addMapping(KeyEvent.KEYCODE_HOME, "buttons_ouya_home", Resources.Id.buttons_ouya_home);
            // Menu reuses the home image but keeps its own localized name.
            addMapping(KeyEvent.KEYCODE_MENU, "buttons_ouya_home", Resources.Id.buttons_ouya_menu);

            addMapping(KeyEvent.KEYCODE_DPAD_UP, "buttons_ouya_dpad_up", Resources.Id.buttons_dpad_up);
            addMapping(KeyEvent.KEYCODE_DPAD_DOWN, "buttons_ouya_dpad_down", Resources.Id.buttons_dpad_down);
            addMapping(KeyEvent.KEYCODE_DPAD_LEFT, "buttons_ouya_dpad_left", Resources.Id.buttons_dpad_left);
            addMapping(KeyEvent.KEYCODE_DPAD_RIGHT, "buttons_ouya_dpad_right", Resources.Id.buttons_dpad_right);
            addMapping(KeyEvent.KEYCODE_DPAD_CENTER, "buttons_ouya_dpad", Resources.Id.buttons_dpad);
        }
    }

    private static class RazerForgeButtonImages extends ButtonImageSet {
        RazerForgeButtonImages() {
            addMapping(KeyEvent.KEYCODE_BUTTON_A, "buttons_forge_a", Resources.Id.buttons_a);
            addMapping(KeyEvent.KEYCODE_BUTTON_B, "buttons_forge_b", Resources.Id.buttons_b);
            addMapping(KeyEvent.KEYCODE_BUTTON_X, "buttons_forge_x", Resources.Id.buttons_x);
            addMapping(KeyEvent.KEYCODE_BUTTON_Y, "buttons_forge_y", Resources.Id.buttons_y);

            addMapping(KeyEvent.KEYCODE_BUTTON_L1, "buttons_forge_l1", Resources.Id.buttons_l1);
            addMapping(KeyEvent.KEYCODE_BUTTON_R1, "buttons_forge_r1", Resources.Id.buttons_r1);
            // Only this set has entries for the L2 and R2 key codes and for KEYCODE_BACK.
            addMapping(KeyEvent.KEYCODE_BUTTON_L2, "buttons_forge_l2", Resources.Id.buttons_l2);
            addMapping(KeyEvent.KEYCODE_BUTTON_R2, "buttons_forge_r2", Resources.Id.buttons_r2);

            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBL, "buttons_forge_l3", Resources.Id.buttons_l3);
            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBR, "buttons_forge_r3", Resources.Id.buttons_r3);

            addMapping(MotionEvent.AXIS_X, "buttons_forge_l", Resources.Id.buttons_stick_l);
            addMapping(MotionEvent.AXIS_Y, "buttons_forge_l", Resources.Id.buttons_stick_l);

            addMapping(MotionEvent.AXIS_Z, "buttons_forge_r", Resources.Id.buttons_stick_r);
            addMapping(MotionEvent.AXIS_RZ, "buttons_forge_r", Resources.Id.buttons_stick_r);

            addMapping(KeyEvent.KEYCODE_BACK, "buttons_forge_back", Resources.Id.buttons_back);
            addMapping(KeyEvent.KEYCODE_HOME, "buttons_forge_home", Resources.Id.buttons_home);
            // Menu shares both the home image and the home name.
            addMapping(KeyEvent.KEYCODE_MENU, "buttons_forge_home", Resources.Id.buttons_home);

            // Mode, select and start are shown with power, previous and next images and names.
            addMapping(KeyEvent.KEYCODE_BUTTON_MODE, "buttons_forge_power", Resources.Id.buttons_power);
            addMapping(KeyEvent.KEYCODE_BUTTON_SELECT, "buttons_forge_previous", Resources.Id.buttons_previous);
            addMapping(KeyEvent.KEYCODE_BUTTON_START, "buttons_forge_next", Resources.Id.buttons_next);

            addMapping(KeyEvent.KEYCODE_DPAD_UP, "buttons_forge_dpad_up", Resources.Id.buttons_dpad_up);
            addMapping(KeyEvent.KEYCODE_DPAD_DOWN, "buttons_forge_dpad_down", Resources.Id.buttons_dpad_down);
            addMapping(KeyEvent.KEYCODE_DPAD_LEFT, "buttons_forge_dpad_left", Resources.Id.buttons_dpad_left);
            addMapping(KeyEvent.KEYCODE_DPAD_RIGHT, "buttons_forge_dpad_right", Resources.Id.buttons_dpad_right);
            addMapping(KeyEvent.KEYCODE_DPAD_CENTER, "buttons_forge_dpad", Resources.Id.buttons_dpad);
        }
    }

    private static class XiaomiButtonImages extends ButtonImageSet {
        XiaomiButtonImages() {
            addMapping(KeyEvent.KEYCODE_BUTTON_A, "buttons_xiaomi_a", Resources.Id.buttons_a);
            addMapping(KeyEvent.KEYCODE_BUTTON_X, "buttons_xiaomi_x", Resources.Id.buttons_x);
            addMapping(KeyEvent.KEYCODE_BUTTON_Y, "buttons_xiaomi_y", Resources.Id.buttons_y);
            addMapping(KeyEvent.KEYCODE_BUTTON_B, "buttons_xiaomi_b", Resources.Id.buttons_b);

            addMapping(KeyEvent.KEYCODE_HOME, "buttons_xiaomi_home", Resources.Id.buttons_home);
            // Menu and start share one image and one name.
            addMapping(KeyEvent.KEYCODE_MENU, "buttons_xiaomi_start", Resources.Id.buttons_start);
            addMapping(KeyEvent.KEYCODE_BUTTON_START, "buttons_xiaomi_start", Resources.Id.buttons_start);
            addMapping(KeyEvent.KEYCODE_BUTTON_SELECT, "buttons_xiaomi_select", Resources.Id.buttons_select);

            // From here on the set reuses OUYA image names for shoulders, thumb buttons, sticks
            // and d-pad, paired with the shared localized names.
            addMapping(KeyEvent.KEYCODE_BUTTON_L1, "buttons_ouya_l1", Resources.Id.buttons_l1);
            addMapping(KeyEvent.KEYCODE_BUTTON_R1, "buttons_ouya_r1", Resources.Id.buttons_r1);

            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBL, "buttons_ouya_l3", Resources.Id.buttons_l3);
            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBR, "buttons_ouya_r3", Resources.Id.buttons_r3);

            addMapping(MotionEvent.AXIS_Y, "buttons_ouya_l", Resources.Id.buttons_stick_l);
            addMapping(MotionEvent.AXIS_X, "buttons_ouya_l", Resources.Id.buttons_stick_l);

            addMapping(MotionEvent.AXIS_RZ, "buttons_ouya_r", Resources.Id.buttons_stick_r);
            addMapping(MotionEvent.AXIS_Z, "buttons_ouya_r", Resources.Id.buttons_stick_r);

            addMapping(KeyEvent.KEYCODE_DPAD_UP, "buttons_ouya_dpad_up", Resources.Id.buttons_dpad_up);
            addMapping(KeyEvent.KEYCODE_DPAD_DOWN, "buttons_ouya_dpad_down", Resources.Id.buttons_dpad_down);
            addMapping(KeyEvent.KEYCODE_DPAD_LEFT, "buttons_ouya_dpad_left", Resources.Id.buttons_dpad_left);
            addMapping(KeyEvent.KEYCODE_DPAD_RIGHT, "buttons_ouya_dpad_right", Resources.Id.buttons_dpad_right);
            addMapping(KeyEvent.KEYCODE_DPAD_CENTER, "buttons_ouya_dpad", Resources.Id.buttons_dpad);
        }
    }

    private static class MojoButtonImages extends ButtonImageSet {
        MojoButtonImages() {
            addMapping(KeyEvent.KEYCODE_BUTTON_A, "buttons_mojo_a", Resources.Id.buttons_a);
            addMapping(KeyEvent.KEYCODE_BUTTON_X, "buttons_mojo_x", Resources.Id.buttons_x);
            addMapping(KeyEvent.KEYCODE_BUTTON_Y, "buttons_mojo_y", Resources.Id.buttons_y);
            addMapping(KeyEvent.KEYCODE_BUTTON_B, "buttons_mojo_b", Resources.Id.buttons_b);

            addMapping(KeyEvent.KEYCODE_BUTTON_L1, "buttons_mojo_l1", Resources.Id.buttons_l1);
            addMapping(KeyEvent.KEYCODE_BUTTON_R1, "buttons_mojo_r1", Resources.Id.buttons_r1);
            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBL, "buttons_mojo_l3", Resources.Id.buttons_l3);
            addMapping(KeyEvent.KEYCODE_BUTTON_THUMBR, "buttons_mojo_r3", Resources.Id.buttons_r3);

            addMapping(KeyEvent.KEYCODE_HOME, "buttons_mojo_home", Resources.Id.buttons_home);

            // Menu and start share the start image and name, as in the Xiaomi set.
            addMapping(KeyEvent.KEYCODE_MENU, "buttons_mojo_start", Resources.Id.buttons_start);
            addMapping(KeyEvent.KEYCODE_BUTTON_START, "buttons_mojo_start", Resources.Id.buttons_start);

            // Select is labelled as back, with the back image and the back string.
            addMapping(KeyEvent.KEYCODE_BUTTON_SELECT, "buttons_mojo_back", Resources.Id.buttons_back);

            // Sticks and d-pad reuse the OUYA images.
            addMapping(MotionEvent.AXIS_Y, "buttons_ouya_l", Resources.Id.buttons_stick_l);
            addMapping(MotionEvent.AXIS_X, "buttons_ouya_l", Resources.Id.buttons_stick_l);

            addMapping(MotionEvent.AXIS_RZ, "buttons_ouya_r", Resources.Id.buttons_stick_r);
            addMapping(MotionEvent.AXIS_Z, "buttons_ouya_r", Resources.Id.buttons_stick_r);

            addMapping(KeyEvent.KEYCODE_DPAD_UP, "buttons_ouya_dpad_up", Resources.Id.buttons_dpad_up);
            addMapping(KeyEvent.KEYCODE_DPAD_DOWN, "buttons_ouya_dpad_down", Resources.Id.buttons_dpad_down);
            addMapping(KeyEvent.KEYCODE_DPAD_LEFT, "buttons_ouya_dpad_left", Resources.Id.buttons_dpad_left);
            addMapping(KeyEvent.KEYCODE_DPAD_RIGHT, "buttons_ouya_dpad_right", Resources.Id.buttons_dpad_right);
            addMapping(KeyEvent.KEYCODE_DPAD_CENTER, "buttons_ouya_dpad", Resources.Id.buttons_dpad);
        }
    }
}
