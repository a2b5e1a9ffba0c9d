package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginResultCreator implements Parcelable.Creator {

	/**
	 * Expects the code first, then a parcelable account that may be null.
	 */
	public LoginResult readFromParcel(Parcel arg0) {
		LoginResult result = new LoginResult();
		result.code = arg0.readInt();
		result.accountInfo = (MiAccountInfo) arg0.readParcelable(LoginResult.class.getClassLoader());
		return result;
	}

	public LoginResult[] buildArray(int arg0) {
		return new LoginResult[arg0];
	}

	@Override
	public Object[] newArray(int arg0) {
		return buildArray(arg0);
	}

	@Override
	public Object createFromParcel(Parcel arg0) {
		return readFromParcel(arg0);
	}

}
