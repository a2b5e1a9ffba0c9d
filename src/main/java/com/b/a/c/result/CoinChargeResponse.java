package com.b.a.c.result;

import android.text.TextUtils;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Gson unwraps the charge response into CoinChargeData, which holds a single CoinChargeOrder.
 */
public class CoinChargeResponse extends BaseResponse {

	@SerializedName("baodian_charge_chargetoconsume_response")
	private CoinChargeData data;

	public static class CoinChargeData {
		@SerializedName("coin_charge_order")
		private CoinChargeOrder coinChargeOrder;
	}

	/**
	 * Success needs data, the order and a non-empty pay_info; an order with an id but no pay_info
	 * still fails.
	 */
	public boolean isSuccess() {
		if (data != null && data.coinChargeOrder != null && !TextUtils.isEmpty(data.coinChargeOrder.getPayInfo())) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when data is absent, and otherwise the order, which can itself be null.
	 */
	public CoinChargeOrder getCoinChargeOrder() {
		CoinChargeOrder coinChargeOrder = null;
		if (data != null)
			coinChargeOrder = data.coinChargeOrder;
		return coinChargeOrder;
	}
}
