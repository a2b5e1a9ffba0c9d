package com.a.a.ipc;

public class ServiceResult {

	public boolean isConnected() {
		return connected;
	}

	public String getMessage() {
		return message;
	}

	private boolean connected;
	private String message;
}
