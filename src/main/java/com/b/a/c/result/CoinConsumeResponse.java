/*
 * Gson maps the consume response onto ConsumeOrderWrapper and its ConsumeResult. isSuccess reads
 * the result string through getResult, which lower-cases it, and accepts two values.
 * ConsumeResultResponse reuses ConsumeResult for the same order shape.
 */
package com.b.a.c.result;

import android.text.TextUtils;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class CoinConsumeResponse extends BaseResponse {

	@SerializedName("baodian_common_consume_response")
	private ConsumeOrderWrapper data;

	public ConsumeOrderWrapper getData() {
		return data;
	}

	public boolean isSuccess() {
		boolean result = false;

		if (data != null && data.coinConsumeOrder != null)
		{
			String value = data.coinConsumeOrder.getResult();

			// Because getResult lower-cases, "SUCCESS" and "Unknown" both pass; "unknown" counts
			// as success, and any other value such as "fail" or an empty string gives false.
			result = (!TextUtils.isEmpty(value)) && (value.equals("success") || value.equals("unknown"));
		}

		return result;
	}

	public static class ConsumeOrderWrapper {
		@SerializedName("coin_consume_order")
		public ConsumeResult coinConsumeOrder;

		public ConsumeResult getCoinConsumeOrder() {
			return coinConsumeOrder;
		}
	}

	public static class ConsumeResult {

		/**
		 * Numeric fields stay 0 when their keys are absent from the JSON.
		 */
		@SerializedName("amount")
		private int amount;

		@SerializedName("credit_amount")
		private int creditAmount;

		@SerializedName("credit_period")
		private String creditPeriod;

		@SerializedName("result")
		private String result;

		public String getResult() {
			// Turns a null result into "" so callers never get null, and lower-cases the rest so
			// comparisons ignore case.
			return (result != null) ? result.toLowerCase() : "";
		}

		public int getAmount() {
			return amount;
		}

		public int getCreditAmount() {
			return creditAmount;
		}

		public String getCreditPeriod() {
			return creditPeriod;
		}
	}
}
