package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiAccountInfoCreator implements Parcelable.Creator {

	/**
	 * Expects uid as a long, then sessionId and nickName. Reading uid as an int would shift every
	 * later field.
	 */
	public MiAccountInfo readFromParcel(Parcel arg0) {
		MiAccountInfo info = new MiAccountInfo();
		info.uid  = arg0.readLong();
		info.sessionId = arg0.readString();
		info.nickName = arg0.readString();

		return info;
	}

	public MiAccountInfo[] buildArray(int arg0) {
		return new MiAccountInfo[arg0];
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
