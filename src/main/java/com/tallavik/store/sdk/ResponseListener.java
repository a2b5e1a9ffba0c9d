/*
 * Callback that receives a request's typed result, an error code with message and optional Bundle,
 * or a cancellation.
 */
package com.tallavik.store.sdk;

import android.os.Bundle;

import proguard.annotation.Keep;

@Keep
public interface ResponseListener<T> {
    void onSuccess(T response);
    void onFailure(int errorCode, String errorMessage, Bundle optionalData);
    void onCancel();
}
