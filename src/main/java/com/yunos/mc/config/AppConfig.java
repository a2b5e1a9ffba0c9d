/*
 * Holds process-wide settings in static fields that callers set directly: the Android context,
 * ttid, app key, billing environment and channel. The environment starts as Environment.DEFAULT,
 * and every other field stays null until it is set. No synchronization guards these fields.
 */
package com.yunos.mc.config;

import sylanix.billing.Environment;

import android.content.Context;

public class AppConfig {
    private static Context context = null;

    private static String ttid = null;

    private static String appKey = null;

    private static Environment environment = Environment.DEFAULT;

    private static String deviceId = null;

    private static String channel = null;

    static public Context getContext() {return context;}

    static public void setContext(Context context) {AppConfig.context = context;}

    static public String getTtid() {return ttid;}

    static public void setTtid(String ttid) {AppConfig.ttid = ttid;}

    static public void setAppKey(String appKey) { AppConfig.appKey = appKey; }

    static public void setEnvironment(Environment environment) {AppConfig.environment = environment;}

    public static String getChannel() {
        return channel;
    }
}
