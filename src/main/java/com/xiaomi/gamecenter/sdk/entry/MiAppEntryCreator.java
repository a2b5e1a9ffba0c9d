/*
 * Reconstructs a MiAppEntry from a Parcel, reading each value in the order
 * MiAppEntry.writeToParcel wrote it. Enums are restored with valueOf and booleans from their
 * string form. The new entry first gets its constructor defaults, which these reads then
 * overwrite.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.IServiceCallback;

final class MiAppEntryCreator implements Parcelable.Creator {

	public MiAppEntry readFromParcel(Parcel in) {
		MiAppEntry entry = new MiAppEntry();
		entry.appId       = in.readInt();
		entry.appKey      = in.readString();
		// valueOf throws IllegalArgumentException if the sent string is not a constant name.
		entry.channelType = ChannelType.valueOf(in.readString());
		entry.version     = in.readString();
		entry.orientation = Orientation.valueOf(in.readString());
		// parseBoolean yields true only for "true", ignoring case, so any other string or null
		// gives false.
		entry.debugMode   = Boolean.parseBoolean(in.readString());
		entry.serverType  = ServerType.valueOf(in.readString());
		entry.accountInfo = in.readParcelable(MiAppEntry.class.getClassLoader());
		entry.sessionId   = in.readString();
		entry.token       = in.readString();
		entry.sdkType     = in.readInt();
		entry.payMode     = in.readInt();
		// The callback is the local interface, or a proxy to another process; null when none was set.
		entry.serviceCallback=IServiceCallback.Stub.asInterface(in.readStrongBinder());
		entry.timeout=in.readInt();
		entry.extra=in.readString();
		entry.environment=Environment.valueOf(in.readString());
		// Boolean.valueOf follows the same true-or-false rule, and its result is unboxed into the
		// primitive field.
		entry.offline=Boolean.valueOf(in.readString());
		return entry;
	}

	public MiAppEntry[] buildArray(int size) {
		return new MiAppEntry[size];
	}

	public Object[] newArray(int size) {
		return buildArray(size);
	}

	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

}
