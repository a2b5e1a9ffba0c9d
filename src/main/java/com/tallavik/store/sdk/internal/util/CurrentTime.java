package com.tallavik.store.sdk.internal.util;

/**
 * A singleton wrapper around the calls to {@link System#currentTimeMillis()}.
 */
public class CurrentTime {
    /**
     * Eagerly created single instance; getInstance never returns null.
     */
    private static CurrentTime instance = new CurrentTime();
    public static CurrentTime getInstance() { return instance; }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
