/*
 * Gson maps the auth-code check response onto an OperationResult, which getData returns.
 */
package com.b.a.response;

import com.google.gson.annotations.SerializedName;

public class AuthCodeCheckResponse extends BaseResponse {

	@SerializedName("baodian_authcode_check_response")
	private OperationResult authCodeCheckResponse;

	public OperationResult getData() {
		return authCodeCheckResponse;
	}

}
