/*
 * Stand-in for the analytics SDK's tracker (com.usertrack.analytics): records every hit it is sent,
 * with the user account of the moment.
 */
package com.usertrack.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Tracker {
    public final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public int resets;

    public void send(Map<String, String> hit) {
        hit.put("_user", Analytics.getInstance().userNick);
        hits.add(hit);
    }

    public synchronized void reset(String name) {
        resets++;
    }
}
