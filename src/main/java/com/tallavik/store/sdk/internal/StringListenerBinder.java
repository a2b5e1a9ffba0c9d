/*
 * Receives IStringListener calls and passes each one to the wrapped listener with the same
 * arguments.
 */
package com.tallavik.store.sdk.internal;

import android.os.Bundle;

import com.tallavik.store.sdk.ResponseListener;

/** Hands the store's String answer to a ResponseListener. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StringListenerBinder extends IStringListener.Stub {
    // The raw type lets a listener of any type argument be wrapped, and protected lets subclasses
    // reach it. The String from onSuccess is passed through unchecked.
    protected final ResponseListener listener;

    public StringListenerBinder(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        listener.onSuccess(response);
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
