/*
 * Launches a store activity from any kind of context and reports a missing target to the listener
 * as error 3003.
 */
package com.tallavik.store.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tallavik.store.sdk.ResponseListener;

public final class IntentUtils {
    /** Starts a store activity; when the store cannot take it, the listener is told. */
    public static void startActivity(Context context, Intent intent, ResponseListener<Void> listener) {
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only the missing-activity case reaches the listener; any other exception from
            // startActivity goes to the caller.
            listener.onFailure(3003, "OUYA Framework is not available.", null);
        }
    }

    private IntentUtils() {
    }
}
