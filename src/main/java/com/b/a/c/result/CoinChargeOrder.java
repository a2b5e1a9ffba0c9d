/*
 * Gson fills the order id and pay_info fields; there are no setters, and CoinChargeResponse treats
 * a non-empty pay_info as a successful charge.
 */
package com.b.a.c.result;

import com.google.gson.annotations.SerializedName;

/**
 * Response of Coin charge result
 *
 */
public class CoinChargeOrder {

	@SerializedName("alipay_order_id")
	private String alipayOrderId;

	@SerializedName("pay_info")
	private String payInfo;

	public String getAlipayOrderId() {
		return alipayOrderId;
	}

	public String getPayInfo() {
		return payInfo;
	}
}
