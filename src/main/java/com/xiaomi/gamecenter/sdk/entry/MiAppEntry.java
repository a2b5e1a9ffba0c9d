package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.sdk.IServiceCallback;

/**
 * App settings sent along with a callback binder. Every write here has a matching read, in the
 * same order, in MiAppEntryCreator.
 */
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

	/**
	 * Defaults to 4.
	 */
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
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeInt(appId);
		arg0.writeString(appKey);
		// channelType has no default and must be set before parceling. Enums go as strings and are
		// read back with valueOf.
		arg0.writeString(channelType.toString());
		arg0.writeString(version);
		arg0.writeString(orientation.toString());
		// Booleans go as strings, and only "true", ignoring case, reads back as true.
		arg0.writeString(Boolean.toString(debugMode));
		arg0.writeString(this.serverType.toString());
		arg0.writeParcelable(accountInfo, 0);
		arg0.writeString(sessionId);
		arg0.writeString(token);
		arg0.writeInt(sdkType);
		arg0.writeInt(payMode);
		arg0.writeStrongInterface(serviceCallback);
		arg0.writeInt(timeout);
		arg0.writeString(extra);
		arg0.writeString(this.environment.toString());
		arg0.writeString(Boolean.toString(offline));
	}

	MiAppEntry() {
		super();
		this.orientation = Orientation.vertical; // Vertical screen by default.
		this.debugMode   = false;                // Default Debug mode is false.
	}

}
