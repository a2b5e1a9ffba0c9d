/*
 * Callback that receives an error message or a cancellation.
 */
package com.b.a.gamesdk;

public interface ErrorCallback {

    void onError(String errorMsg);

    void onCancel();
}
