/*
 * Stand-in for the analytics SDK's app key authentication (com.usertrack.analytics).
 */
package com.usertrack.analytics.core.auth;

public final class AppKeyAuth {
    public final String appKey;
    public final String secret;

    public AppKeyAuth(String appKey, String secret) {
        this.appKey = appKey;
        this.secret = secret;
    }
}
