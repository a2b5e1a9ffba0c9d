/*
 * Maps each bundled file name to an integer id and back, then opens that file as a class-path
 * resource. The public int constants are the whole registry. getIdentifier turns a name into its
 * id, and getFileStream scans the same constants to recover the name and open the matching file.
 * The four static collections are created empty in the static block and are not touched by either
 * method.
 */
package com.tallavik.store.sdk.internal.resources;

import android.graphics.Point;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import proguard.annotation.KeepName;

@KeepName
public class BinaryFiles {
    static final ArrayList<String> controllerNames;
    static final HashMap<String,Integer> controllerIndexes;
    static final ArrayList<String> buttonNames;
    static final HashMap<String,ArrayList<Point>> buttonPointsByController;
    static {
        controllerNames = new ArrayList<String>();
        controllerIndexes = new HashMap<String,Integer>();
        buttonNames = new ArrayList<String>();
        buttonPointsByController = new HashMap<String,ArrayList<Point>>();
    }

    /**
     * Ids are distinct values from 0 to 82, so each id maps to at most one name. For example,
     * buttons_forge_a is 1 and opens buttons_forge_a.png, while xiaomi_controller is 78 and opens
     * xiaomi_controller.json.
     */
    public static final int buttons_forge_l2 = 0, buttons_forge_a = 1, buttons_ouya_r2 = 2, mojo_microsoft_360 = 3, buttons_ouya_l1 = 4, buttons_ouya_r3 = 5, buttons_xiaomi_select = 6, buttons_mojo_r3 = 7, ouya_gamestick_controller = 8, buttons_mojo_l2 = 9, buttons_xiaomi_home = 10, buttons_mojo_b = 11, buttons_forge_b = 12, buttons_xiaomi_x = 13, buttons_forge_l1 = 14, buttons_mojo_x = 15, buttons_mojo_l3 = 16, buttons_ouya_o = 17, buttons_mojo_y = 18, buttons_ouya_l3 = 19, buttons_mojo_back = 20, buttons_forge_r3 = 21, ouya_ouya_game_controller = 22, buttons_forge_power = 23, baidu_betop_controller = 24, buttons_ouya_dpad_left = 25, buttons_xiaomi_a = 26, buttons_ouya_l = 27, buttons_mojo_start = 28, buttons_forge_dpad = 29, buttons_ouya_dpad_up = 30, buttons_forge_next = 31, buttons_ouya_y = 32, ouya_nyko_playpad = 33, buttons_forge_l = 34, buttons_mojo_home = 35, buttons_forge_r2 = 36, buttons_ouya_a = 37, buttons_mojo_r2 = 38, ouya_rock_candy_ps3 = 39, buttons_xiaomi_b = 40, buttons_ouya_dpad_right = 41, mojo_buffalo_classic_controller = 42, buttons_forge_dpad_up = 43, buttons_forge_l3 = 44, buttons_ouya_l2 = 45, ouya_amazon_fire_game_controller = 46, ouya_nyko_playpad_pro = 47, ouya_rock_candy_360 = 48, buttons_forge_x = 49, buttons_mojo_r1 = 50, buttons_forge_previous = 51, buttons_forge_dpad_left = 52, buttons_ouya_u = 53, mojo_sony_wireless_controller = 54, buttons_xiaomi_y = 55, buttons_forge_r1 = 56, ouya_microsoft_360 = 57, mojo_mad_catz_ctrlr_smart = 58, ouya_matcatz_ctrlr_smart = 59, forge_razer_serval = 60, buttons_forge_dpad_right = 61, buttons_ouya_r = 62, buttons_ouya_dpad = 63, ouya_buffalo_classic_controller = 64, buttons_mojo_a = 65, buttons_forge_back = 66, reliance_ouya = 67, mojo_ouya_game_controller = 68, buttons_ouya_home = 69, buttons_xiaomi_start = 70, buttons_ouya_r1 = 71, ouya_ps3 = 72, buttons_mojo_l1 = 73, buttons_forge_home = 74, ouya_sony_wireless_controller = 75, mojo_rock_candy_ps3 = 76, buttons_forge_dpad_down = 77, xiaomi_controller = 78, alibaba_sylanix_gamepad = 79, buttons_ouya_dpad_down = 80, buttons_forge_r = 81, buttons_forge_y = 82;

    /**
     * The id of the file with this name, or -1 when there is none.
     */
    public static int getIdentifier(String name) {
        try {
            // getField finds only public fields, so the package-private collections and unknown
            // names throw NoSuchFieldException and give -1. getInt(null) reads a static value and
            // needs no instance.
            return BinaryFiles.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return -1;
        }
    }

    /**
     * Opens the file with this id, a PNG button image (buttons_*) or a JSON controller mapping, from the
     * class path beside this class. Returns null for an unknown id.
     */
    public static InputStream getFileStream(int id) {
        // getFields returns only the public constants, so every getInt call reads an int. Their
        // order is unspecified, but distinct ids mean at most one field matches.
        for (Field field : BinaryFiles.class.getFields()) {
            try {
                if (field.getInt(null) == id) {
                    String name = field.getName();
                    // The relative resource name resolves against this class's package. A missing
                    // resource gives null.
                    return BinaryFiles.class.getResourceAsStream(name + (name.startsWith("buttons_") ? ".png" : ".json"));
                }
            } catch (IllegalAccessException e) {
                // An access failure stops the scan at once instead of trying later fields.
                return null;
            }
        }
        // Reached for any id not among the constants, including the -1 that getIdentifier returns.
        return null;
    }
}
