/*
 * Stand-in for the usage analytics SDK (com.usertrack.analytics) that the payment SDK reports to:
 * it keeps its settings and trackers in memory and sends nothing anywhere.
 */
package com.usertrack.analytics;

import android.app.Application;
import android.content.Context;

import com.usertrack.analytics.core.auth.AppKeyAuth;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();
    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
    public Context context;
    public Application application;
    public String channel;
    public AppKeyAuth authentication;
    public String version;
    public String userNick;
    public String userId;

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAuthentication(AppKeyAuth authentication) {
        this.authentication = authentication;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void updateUserAccount(String nick, String id) {
        this.userNick = nick;
        this.userId = id;
    }

    /**
     * The tracker of that name, created on first use.
     */
    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker();
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
