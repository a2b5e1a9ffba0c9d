/*
 * Gson maps the consume-result query onto ConsumeResultData, which reuses
 * CoinConsumeResponse.ConsumeResult for the order.
 */
package com.b.a.c.result;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class ConsumeResultResponse extends BaseResponse {

	@SerializedName("baodian_consumeresult_get_response")
	private ConsumeResultData data;

	public ConsumeResultData getData() {
		return data;
	}

	/**
	 * Only checks that an order object is present, unlike CoinConsumeResponse, which also checks
	 * its result value.
	 */
	public boolean isSuccess() {
		if (data != null && data.getCoinConsumeOrder() != null) {
			return true;
		}
		return false;
	}

	public static class ConsumeResultData {
		@SerializedName("coin_consume_order")
		private CoinConsumeResponse.ConsumeResult coinConsumeOrder;

		public CoinConsumeResponse.ConsumeResult getCoinConsumeOrder() {
			return coinConsumeOrder;
		}
	}
}
