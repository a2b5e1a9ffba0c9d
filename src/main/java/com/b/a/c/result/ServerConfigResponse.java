package com.b.a.c.result;

import android.text.TextUtils;

import com.b.a.response.BaseResponse;
import com.common.core.api.base.log.Logger;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The server config arrives as a JSON string inside result. unwrap parses that string into a fresh
 * ServerConfigResponse, whose configured and timeout fields Gson fills by field name. isSuccess
 * and getTimeout then read timeout from that unwrapped instance.
 */
public class ServerConfigResponse extends BaseResponse {

	@SerializedName("baodian_server_sdk_config_get_response")
	private ServerConfigData data = null;
	private boolean configured = false;
	private long timeout = 0;

	public class ServerConfigData {
		@SerializedName("result")
		private String result;
	}

	// The actual config is a JSON string nested in the "result" field
	@Override
	public Object unwrap() {
		ServerConfigResponse response = null;
		try {
			// An empty result, or a parse that throws (logged), falls back to super.unwrap().
			if (data != null && !TextUtils.isEmpty(data.result)) {
				response = new Gson().fromJson(data.result, ServerConfigResponse.class);
				// Cleared after a parse that does not throw, so a second unwrap skips parsing and
				// returns super.unwrap().
				data = null;
			}
		} catch (Exception e) {
			Logger.warn(e.getMessage());
		}
		if (response == null) {
			return super.unwrap();
		}
		return response;
	}

	public boolean isConfigured() {
		return configured;
	}

	public boolean isSuccess() {
		// Success means a positive timeout; 0 or a negative value gives false.
		if (timeout > 0) {
			return true;
		}
		return false;
	}

	public long getTimeout() {
		// Negative timeouts are reported as 0.
		if (timeout > 0) {
			return timeout;
		}
		return 0;
	}
}
