package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.IServiceCallback;

final class MiAppEntryCreator implements Parcelable.Creator {

	/**
	 * Mirrors MiAppEntry.writeToParcel. Every enum string must name a constant, or valueOf throws.
	 */
	public MiAppEntry readFromParcel(Parcel arg0) {
		MiAppEntry entry = new MiAppEntry();
		entry.appId       = arg0.readInt();
		entry.appKey      = arg0.readString();
		entry.channelType = ChannelType.valueOf(arg0.readString());
		entry.version     = arg0.readString();
		entry.orientation = Orientation.valueOf(arg0.readString());
		entry.debugMode   = Boolean.parseBoolean(arg0.readString());
		entry.serverType  = ServerType.valueOf(arg0.readString());
		entry.accountInfo = (MiAccountInfo) arg0.readParcelable(MiAppEntry.class.getClassLoader());
		entry.sessionId   = arg0.readString();
		entry.token       = arg0.readString();
		entry.sdkType     = arg0.readInt();
		entry.payMode     = arg0.readInt();
		// The callback is the local interface, or a proxy to another process; null when none was set.
		entry.serviceCallback=IServiceCallback.Stub.asInterface(arg0.readStrongBinder());
		entry.timeout=arg0.readInt();
		entry.extra=arg0.readString();
		entry.environment=Environment.valueOf(arg0.readString());
		// Boolean.valueOf and parseBoolean give the same result for these strings.
		entry.offline=Boolean.valueOf(arg0.readString());
		return entry;
	}

	public MiAppEntry[] buildArray(int arg0) {
		return new MiAppEntry[arg0];
	}

	public Object[] newArray(int arg0) {
		return buildArray(arg0);
	}

	public Object createFromParcel(Parcel arg0) {
		return readFromParcel(arg0);
	}

}
