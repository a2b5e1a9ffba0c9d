/*
 * Receives IVoidListener calls and forwards them to a ResponseListener typed Void.
 */
package com.tallavik.store.sdk.internal;

import android.os.Bundle;

import com.tallavik.store.sdk.ResponseListener;

/** Hands the store's answer without a value to a ResponseListener. */
public class VoidListenerBinder extends IVoidListener.Stub {
    private final ResponseListener<Void> listener;

    public VoidListenerBinder(ResponseListener<Void> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // null is the only value of type Void, so success is reported as onSuccess(null).
        listener.onSuccess(null);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
        listener.onFailure(errorCode, errorMessage, optionalData);
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }
}
