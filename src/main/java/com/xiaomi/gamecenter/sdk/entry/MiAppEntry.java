/*
 * Bundles an app's identity, session, display and environment settings plus a callback binder so
 * they can be sent to another process through a Parcel. Fields are package-private and set by code
 * in this package, and MiAppEntryCreator reads them back in exactly the order writeToParcel writes
 * them. Enums and booleans travel as strings, the account as a nested Parcelable and the callback
 * as a binder.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.IServiceCallback;

public class MiAppEntry implements Parcelable {

	int                appId;
	String             appKey;
	ChannelType        channelType;
	String             version       = "XXX";
	ServerType         serverType    = ServerType.custom;
	MiAccountInfo      accountInfo;
	String             sessionId;
	String             token;

	int                sdkType;

	boolean            debugMode;

	Orientation        orientation;
	int                payMode;
	IServiceCallback   serviceCallback;

	int                timeout       = 4;

	String             extra;

	Environment        environment   = Environment.ONLINE;

	boolean            offline       = false;
	
	public static final Parcelable.Creator CREATOR = new MiAppEntryCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appId);
		dest.writeString(appKey);
		// toString is called on channelType, orientation, serverType and environment, so each must
		// be non-null before writing. The constructor sets orientation and the field initialisers
		// set the other two, but channelType has no default.
		dest.writeString(channelType.toString());
		dest.writeString(version);
		dest.writeString(orientation.toString());
		// Booleans go out as the strings "true" or "false" and are parsed back by the creator.
		dest.writeString(Boolean.toString(debugMode));
		dest.writeString(this.serverType.toString());
		dest.writeParcelable(accountInfo, 0);
		dest.writeString(sessionId);
		dest.writeString(token);
		dest.writeInt(sdkType);
		dest.writeInt(payMode);
		// Sends the callback's binder, which the reader turns back into a local object or a proxy
		// with asInterface.
		dest.writeStrongInterface(serviceCallback);
		dest.writeInt(timeout);
		dest.writeString(extra);
		dest.writeString(this.environment.toString());
		dest.writeString(Boolean.toString(offline));
	}

	/**
	 * Package-private, so only this package and the creator make entries.
	 */
	MiAppEntry() {
		super();
		this.orientation = Orientation.vertical; // Vertical screen by default.
		this.debugMode   = false;                // Default Debug mode is false.
	}

}
