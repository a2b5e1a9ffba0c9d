/*
 * Callback for SDK results: errors with a code, success, failure and status updates.
 */
package com.b.a.gamesdk;

public interface ResultCallback {

	void onError(int code, String message);

	void onSuccess();

	void onFailure();

	void onStatus(int status);
}
