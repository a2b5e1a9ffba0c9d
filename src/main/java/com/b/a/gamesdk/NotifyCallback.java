/*
 * Callback for notify results, each given the token and amount; onNotifyError also gets a message.
 */
package com.b.a.gamesdk;

public interface NotifyCallback {

	public void onSuccess(String consumeToken, int amount);

	public void onFailure(String consumeToken, int amount);

	public void onNotifyError(String consumeToken, int amount, String errorMsg);
}
