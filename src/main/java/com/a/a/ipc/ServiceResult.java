/*
 * Pairs a connection flag with a message; both are set only in the constructor and read back
 * through getters.
 */
package com.a.a.ipc;

public class ServiceResult {

	public ServiceResult(boolean connected, String message) {
		this.connected = connected;
		this.message = message;
	}

	public boolean isConnected() {
		return connected;
	}

	public String getMessage() {
		return message;
	}

	private boolean connected;
	private String message;
}
