/*
 * A static wrapper around android.util.Log. The one-argument methods log under the fixed tag and
 * the two-argument ones under the caller's tag. Every message goes through String.valueOf, so a
 * null message is logged as the text null.
 */
package com.common.core.api.base.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "BaodianSdk";

    private Logger() {
    }

    /**
     * Checks only the fixed tag, at DEBUG level, whatever tag a caller passes to the other
     * methods.
     */
    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
