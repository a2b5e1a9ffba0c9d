package com.tallavik.store.sdk.internal;

import android.os.Bundle;

import com.tallavik.store.sdk.ResponseListener;

/** Hands the store's String answer to a ResponseListener. */
public class StringListenerBinder extends IStringListener.Stub {
    private final ResponseListener<String> listener;

    public StringListenerBinder(ResponseListener<String> listener) {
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
