/*
 * Reads a MiAppInfo back from a Parcel in the exact order MiAppInfo.writeToParcel wrote it,
 * starting from a fresh instance whose constructor defaults are then overwritten.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiAppInfoCreator implements Parcelable.Creator {

	public MiAppInfo readFromParcel(Parcel in) {
		MiAppInfo info = new MiAppInfo();
		info.loginType  = in.readInt();
		info.appName    = in.readString();
		info.category    = ChannelType.valueOf(in.readString());
		info.version     = in.readString();
		info.orientation = Orientation.valueOf(in.readString());
		info.debugMode   = Boolean.parseBoolean(in.readString());
		info.serverType  = ServerType.valueOf(in.readString());
		// The account is resolved through MiAccountInfo's class loader, and a null written by the
		// sender reads back as null.
		info.accountInfo = in.readParcelable(MiAccountInfo.class.getClassLoader());
		info.timeout=in.readInt();
		info.extra=in.readString();
		info.environment=Environment.valueOf(in.readString());
		// The boolean arrives as a string, and anything other than "true" in any case becomes
		// false.
		info.offline=Boolean.valueOf(in.readString());
		info.appId=in.readString();
		info.appKey=in.readString();
		return info;
	}

	public MiAppInfo[] buildArray(int size) {
		return new MiAppInfo[size];
	}

	public Object[] newArray(int size) {
		return buildArray(size);
	}

	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

}
