package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiAppInfoCreator implements Parcelable.Creator {

	/**
	 * Mirrors MiAppInfo.writeToParcel, starting with loginType and appName. The read values
	 * overwrite the defaults set by the constructor.
	 */
	public MiAppInfo readFromParcel(Parcel arg0) {
		MiAppInfo info = new MiAppInfo();
		info.loginType  = arg0.readInt();
		info.appName    = arg0.readString();
		info.category    = ChannelType.valueOf(arg0.readString());
		info.version     = arg0.readString();
		info.orientation = Orientation.valueOf(arg0.readString());
		info.debugMode   = Boolean.parseBoolean(arg0.readString());
		info.serverType  = ServerType.valueOf(arg0.readString());
		// A null account written by MiAppInfo reads back as null.
		info.accountInfo = (MiAccountInfo) arg0.readParcelable(MiAccountInfo.class.getClassLoader());
		info.timeout=arg0.readInt();
		info.extra=arg0.readString();
		info.environment=Environment.valueOf(arg0.readString());
		info.offline=Boolean.valueOf(arg0.readString());
		info.appId=arg0.readString();
		info.appKey=arg0.readString();
		return info;
	}

	public MiAppInfo[] buildArray(int arg0) {
		return new MiAppInfo[arg0];
	}

	public Object[] newArray(int arg0) {
		return buildArray(arg0);
	}

	public Object createFromParcel(Parcel arg0) {
		return readFromParcel(arg0);
	}

}
