/*
 * Gson maps the auth-code send response onto an OperationResult, which getData returns.
 */
package com.b.a.response;

import com.google.gson.annotations.SerializedName;

public class AuthCodeSendResponse extends BaseResponse {

	@SerializedName("baodian_authcode_send_response")
	private OperationResult authCodeSendResponse;

	public OperationResult getData() {
		return authCodeSendResponse;
	}

}
