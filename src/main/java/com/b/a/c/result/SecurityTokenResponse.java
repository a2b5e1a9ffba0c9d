package com.b.a.c.result;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Success depends only on whether the security-token object is present; SecurityTokenData declares
 * no fields, so its contents are ignored.
 */
public class SecurityTokenResponse extends BaseResponse {
	@SerializedName("de_activity_securitytoken_apply_response")
	private SecurityTokenData securityToken;

	public boolean isSuccess() {
		return (securityToken != null);
	}

	public static class SecurityTokenData {
	}
}
