package com.b.a.c.result;

public interface TokenCallback {
	public void onToken(String token, String orderId);

	public void onTokenError();
}
