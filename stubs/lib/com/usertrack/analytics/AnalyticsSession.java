/*
 * Stand-in for the analytics SDK's session (com.usertrack.analytics): counts the sessions started.
 */
package com.usertrack.analytics;

public final class AnalyticsSession {
    private static final AnalyticsSession INSTANCE = new AnalyticsSession();
    public int started;

    public static AnalyticsSession getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        started++;
    }
}
