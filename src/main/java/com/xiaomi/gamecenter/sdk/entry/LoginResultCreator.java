/*
 * Rebuilds a LoginResult from a Parcel by reading an int code and then a nested Parcelable
 * account, storing both in its package-visible fields.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginResultCreator implements Parcelable.Creator {

	public LoginResult readFromParcel(Parcel in) {
		LoginResult result = new LoginResult();
		result.code = in.readInt();
		// The nested account's class is resolved through LoginResult's class loader, so that
		// loader must be able to reach it.
		result.accountInfo = in.readParcelable(LoginResult.class.getClassLoader());
		return result;
	}

	public LoginResult[] buildArray(int size) {
		return new LoginResult[size];
	}

	@Override
	public Object[] newArray(int size) {
		return buildArray(size);
	}

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

}
