package com.b.a.c.result;

/**
 * Callback for token failures: onError receives a code and a message, and onAuthExpired takes no
 * arguments.
 */
public interface TokenCallback {
	public void onError(String errCode, String errMsg);

	public void onAuthExpired();
}
