/*
 * Gson maps the deposit query onto DepositData and UserCoinDeposit. isSuccess demands a usable
 * user identity before DepositInfo copies any field, and every getter returns the raw parsed
 * value.
 */
package com.b.a.c.result;

import android.text.TextUtils;

import com.b.a.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class DepositResponse extends BaseResponse {

	@SerializedName("baodian_deposit_get_response")
	private DepositData data;

	public DepositData getData() {
		return data;
	}

	public boolean isSuccess() {
		// Success needs data, user_coin_deposit, a non-empty user_str_id and a non-empty
		// user_nick. Deposit and credit are not checked and read 0 when missing.
		if (data == null || data.userCoinDeposit == null || TextUtils.isEmpty(data.userCoinDeposit.userStrId) || TextUtils.isEmpty(data.userCoinDeposit.userNick)) {
			return false;
		}
		return true;
	}

	public static class DepositData {
		public UserCoinDeposit getUserCoinDeposit() {
			return userCoinDeposit;
		}

		@SerializedName("user_coin_deposit")
		private UserCoinDeposit userCoinDeposit;
	}

	public static class UserCoinDeposit {
		@SerializedName("user_str_id")
		private String userStrId;

		@SerializedName("user_nick")
		private String userNick;
		@SerializedName("deposit")
		private int deposit;
		@SerializedName("credit")
		private int credit;
		/**
		 * These two keys are camelCase in the JSON, unlike the snake_case keys above, and must
		 * match exactly for Gson to fill them.
		 */
		@SerializedName("userAuthCode")
		private String userAuthCode;
		@SerializedName("gamePoint")
		private int gamePoint;

		public int getGamePoint() {
			return gamePoint;
		}


		public int getDeposit() {
			return deposit;
		}

		public int getCredit() {
			return credit;
		}

		public String getUserStrId() {
			return userStrId;
		}

		public String getUserNick() {
			return userNick;
		}

		public String getUserAuthCode() {
			return userAuthCode;
		}
	}

}
