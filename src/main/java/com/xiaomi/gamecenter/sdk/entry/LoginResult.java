package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer to a login: the result code, then the account, which is null unless the login succeeded.
 */
public class LoginResult implements Parcelable {
	int           code;
	MiAccountInfo accountInfo;

	public static final Parcelable.Creator CREATOR = new LoginResultCreator();

	LoginResult() {
		super();
	}

	public int getCode() {
		return code;
	}

	public MiAccountInfo getAccountInfo() {
		return accountInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeParcelable(accountInfo, flags);
	}

}
