/*
 * Holds app settings for sending through a Parcel: channel, login type, orientation, account,
 * timeout, environment, app id and key. MiAppInfoCreator reads the values back in the same order.
 * Unlike MiAppEntry it has a public constructor and setters, so callers outside the package can
 * fill in name, category, account, extras, offline flag, id and key. The remaining fields keep
 * their defaults unless code in this package changes them.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiAppInfo implements Parcelable {

	ChannelType   category;

	String     version       = "XXX";
	
	int loginType = 0;

	ServerType serverType    = ServerType.custom;

	MiAccountInfo accountInfo;

	Orientation   orientation;
	String        appName;
	int           timeout       = 4;

	String extra;

	Environment environment   = Environment.ONLINE;
	
	boolean offline = false;
	
	boolean debugMode;

	String appId;

	String appKey;

	public static final Parcelable.Creator CREATOR = new MiAppInfoCreator();
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order starts with loginType and appName, unlike MiAppEntry, and
		// MiAppInfoCreator.readFromParcel must follow this exact sequence.
		dest.writeInt(loginType);
		dest.writeString(this.appName);
		dest.writeString(category.toString());
		dest.writeString(version);
		dest.writeString(orientation.toString());
		dest.writeString(Boolean.toString(debugMode));
		dest.writeString(serverType.toString());
		// writeParcelable accepts a null account, which then reads back as null.
		dest.writeParcelable(accountInfo, 0);
		dest.writeInt(timeout);
		dest.writeString(extra);
		dest.writeString(environment.toString());
		dest.writeString(Boolean.toString(offline));
		// appId is a String here, while MiAppEntry keeps it as an int.
		dest.writeString(appId);
		dest.writeString(appKey);
	}
	
	/**
	 * Setting category and orientation here gives writeToParcel non-null values to call toString
	 * on even if no setter ran.
	 */
	public MiAppInfo() {
		super();
		// Horizontal screen by default.
		this.orientation = Orientation.horizontal;
		// Default Debug mode is false.
		this.debugMode = false;
		// online by default
		this.category = ChannelType.online;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setCategory(ChannelType category) {
		this.category = category;
	}

	public void setAccountInfo(MiAccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

}
