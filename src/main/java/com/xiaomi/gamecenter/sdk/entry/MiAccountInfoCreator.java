/*
 * Rebuilds MiAccountInfo from a Parcel: a long uid followed by two strings, assigned straight into
 * its package-visible fields.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiAccountInfoCreator implements Parcelable.Creator {

	public MiAccountInfo readFromParcel(Parcel in) {
		MiAccountInfo info = new MiAccountInfo();
		// The sender must write uid as a long and then the two strings in this order, or every
		// later read is shifted.
		info.uid  = in.readLong();
		info.sessionId = in.readString();
		info.nickName = in.readString();

		return info;
	}

	public MiAccountInfo[] buildArray(int size) {
		return new MiAccountInfo[size];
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
