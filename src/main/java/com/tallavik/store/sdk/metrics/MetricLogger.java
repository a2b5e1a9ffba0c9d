package com.tallavik.store.sdk.metrics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Records store SDK events (purchase results, back end in use) in the log.
 */
public class MetricLogger {
    private static final MetricLogger INSTANCE = new MetricLogger();

    public static MetricLogger getInstance() {
        return INSTANCE;
    }

    public void logMetric(Context context, String event, Bundle params) {
        Log.i("MetricLogger", event + " " + params);
    }
}
