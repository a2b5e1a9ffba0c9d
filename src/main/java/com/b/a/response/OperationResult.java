/*
 * Gson target for a gateway reply: the JSON keys success, error_code and error_msg arrive as
 * Strings, and absent keys leave null.
 */
package com.b.a.response;

import com.google.gson.annotations.SerializedName;

public class OperationResult {

	@SerializedName("success")
	private String success;

	@SerializedName("error_code")
	private String errorCode;

	@SerializedName("error_msg")
	private String errorMsg;

	public String getSuccess() {
		return success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
