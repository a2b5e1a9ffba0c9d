/*
 * Stand-in for the analytics SDK's custom hit (com.usertrack.analytics): page, event id, three
 * arguments and properties.
 */
package com.usertrack.analytics.hit;

import com.usertrack.analytics.HitBuilders;

import java.util.Map;

public final class CustomHitBuilder extends HitBuilders.HitBuilder {
    public CustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        hit.put("_page", page);
        hit.put("_event", String.valueOf(eventId));
        hit.put("_arg1", arg1);
        hit.put("_arg2", arg2);
        hit.put("_arg3", arg3);
        setProperties(properties);
    }
}
