/*
 * Gson maps the token response onto ConsumeTokenData; getConsumeToken returns consume_token only
 * when isSuccess finds a non-null string, and otherwise returns null.
 */
package com.b.a.c.result;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ConsumeTokenResponse extends BaseResponse {

	@SerializedName("baodian_consumetoken_get_response")
	private ConsumeTokenData data;

	public String getConsumeToken() {
		if (isSuccess())
			return data.getConsumeToken();
		else
			return null;
	}

	@Override
	public boolean isSuccess() {
		return (data!= null && data.getConsumeToken() != null);
	}

	public static class ConsumeTokenData {
		@SerializedName("consume_token")
		private String consumeToken;

		public String getConsumeToken() {
			return consumeToken;
		}
	}
}
