package com.tallavik.store.sdk.internal.hardware;

import android.os.Build;

import java.util.Locale;

/**
 * Tells which TV box the app runs on, from the manufacturer and model the system reports.
 */
public class HardwareDetection {
    public enum DeviceHardware {
        OUYA("OUYA", "ouya"),
        BAIDU("Baidu", "baidu"),
        XIAOMI("Xiaomi", "xiaomi"),
        MAGICBOX("MagicBox", "magicbox"),
        MOJO("M.O.J.O.", "mojo"),
        RELIANCE("Reliance", "reliance"),
        RAZER_FORGE("Razer Forge", "forge"),
        UNKNOWN("Unknown", null);

        private final String visibleName;
        private final String buildToken;

        DeviceHardware(String visibleName, String buildToken) {
            this.visibleName = visibleName;
            this.buildToken = buildToken;
        }

        public String getVisibleName() {
            return visibleName;
        }

        /**
         * The first hardware whose token appears in Build.MANUFACTURER or Build.MODEL, ignoring case.
         */
        public static DeviceHardware getCurrentHardware() {
            String build = (Build.MANUFACTURER + " " + Build.MODEL).toLowerCase(Locale.US);
            for (DeviceHardware hardware : values()) {
                if (hardware.buildToken != null && build.contains(hardware.buildToken)) {
                    return hardware;
                }
            }
            return UNKNOWN;
        }
    }
}
