package com.tallavik.store.sdk.internal;

/**
 * Settings of the SDK, read from the Java system properties (which FileUtils.loadAssetPropertiesPath
 * can fill from an asset).
 */
public class Configuration {
    public enum PublicConfig {
        /** Path of a JSON file that replaces the built-in controller remapping. */
        INPUT_REMAPPING_JSON_FILE("tv.ouya.input_remapping_json_file");

        private final String propertyName;

        PublicConfig(String propertyName) {
            this.propertyName = propertyName;
        }
    }

    public static String getConfig(PublicConfig key, String defaultValue) {
        return System.getProperty(key.propertyName, defaultValue);
    }
}
