package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App settings given by the game. This layout starts with loginType and appName, unlike
 * MiAppEntry, and must match MiAppInfoCreator.
 */
public class MiAppInfo implements Parcelable {

	ChannelType   category;

	String     version       = "XXX";
	
	int loginType = 0;

	ServerType serverType    = ServerType.custom;

	MiAccountInfo accountInfo;

	Orientation   orientation;
	String        appName;
	/**
	 * Defaults to 4, the same as MiAppEntry.
	 */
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
	public void writeToParcel(Parcel arg0, int arg1) {
		arg0.writeInt(loginType);
		arg0.writeString(this.appName);
		arg0.writeString(category.toString());
		arg0.writeString(version);
		arg0.writeString(orientation.toString());
		arg0.writeString(Boolean.toString(debugMode));
		arg0.writeString(serverType.toString());
		arg0.writeParcelable(accountInfo, 0);
		arg0.writeInt(timeout);
		arg0.writeString(extra);
		arg0.writeString(environment.toString());
		arg0.writeString(Boolean.toString(offline));
		arg0.writeString(appId);
		arg0.writeString(appKey);
	}
	
	/**
	 * Defaults differ from MiAppEntry, which starts vertical. Category starts as online so
	 * writeToParcel always has a value to write.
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

	/**
	 * Passing null here makes writeToParcel throw, since category is written through toString.
	 */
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
