/*
 * Stand-in for the analytics SDK's hit builders (com.usertrack.analytics): a hit is a map of
 * properties.
 */
package com.usertrack.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    public static class HitBuilder {
        protected final Map<String, String> hit = new HashMap<String, String>();

        public HitBuilder setProperties(Map<String, String> properties) {
            hit.putAll(properties);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class EventHitBuilder extends HitBuilder {
        public EventHitBuilder(String eventId) {
            hit.put("_event", eventId);
        }
    }

    public static class PageHitBuilder extends HitBuilder {
        public PageHitBuilder(String page) {
            hit.put("_page", page);
        }

        public PageHitBuilder setPageTitle(String title) {
            hit.put("_title", title);
            return this;
        }
    }
}
