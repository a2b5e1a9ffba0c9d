/*
 * Copies a user's id, nick, deposit, credit, auth code and game points out of a successful
 * DepositResponse. from returns null for a null or unsuccessful response, while the public
 * constructor builds an object with default fields in that case.
 */
package com.b.a.c.result;

import android.text.TextUtils;

public class DepositInfo {

	private String userStrId;

	private String nick;

	private int deposit;

	private int credit;

	private int gamePoint;

	private String authCode;

	public static DepositInfo from(DepositResponse response) {
		DepositInfo info = null;
		if (response != null && response.isSuccess()) {
			info = new DepositInfo(response);
		}
		return info;
	}

	public DepositInfo(DepositResponse response) {
		if (response != null && response.isSuccess()) {
			// isSuccess has already ensured that data and the deposit object are non-null, so
			// these calls cannot hit null.
			DepositResponse.UserCoinDeposit deposit = response.getData().getUserCoinDeposit();
			this.nick = deposit.getUserNick();
			this.userStrId = deposit.getUserStrId();
			this.deposit = deposit.getDeposit();
			this.credit = deposit.getCredit();
			this.authCode = deposit.getUserAuthCode();
			this.gamePoint = deposit.getGamePoint();
		}
	}

	/**
	 * Checks the same id and nick rule as DepositResponse.isSuccess, so any instance built from a
	 * successful response is valid.
	 */
	public boolean isValid() {
		return !TextUtils.isEmpty(getUserStrId()) && !TextUtils.isEmpty(getNick());
	}

	public String getNick() {
		return nick;
	}

	public String getUserStrId() {
		return userStrId;
	}

	public int getDeposit() {
		return deposit;
	}

	public int getCredit() {
		return credit;
	}

	public String getAuthCode() {
		return authCode;
	}
}
