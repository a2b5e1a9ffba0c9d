/*
 * Abstract callback for a request that yields a T, with success, cancel and failure hooks; both
 * final onFailure overloads convert a missing or map-shaped raw response into a Bundle and pass it
 * to the abstract Bundle form.
 */
package com.tallavik.store.sdk;

import android.os.Bundle;

import java.util.Map;

public abstract class JsonResponseListener<T> {

    public final void onFailure(int resultCode, String errorMessage) {
        onFailure(resultCode, errorMessage, Bundle.EMPTY);
    }

    public final void onFailure(int resultCode, String errorMessage, Map<String, String[]> rawResponseMap) {
        onFailure(resultCode, errorMessage, packageAsBundle(rawResponseMap));
    }

    /**
     * Copies each map entry into a new Bundle as a string array under the same key, so a null or
     * empty map gives an empty Bundle.
     */
    protected Bundle packageAsBundle(Map<String, String[]> rawResponseMap) {
        Bundle rv = new Bundle();
        if( rawResponseMap != null && !rawResponseMap.isEmpty()) {
            for (Map.Entry<String, String[]> mapEntry : rawResponseMap.entrySet()) {
                rv.putStringArray(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        return rv;
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(int resultCode, String errorMessage, Bundle rawResponse);

    public abstract void onCancel();

}
