package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service answer: the result code, a message type, and the data, a JSON string or null.
 */
public class MiMessageResponse implements Parcelable {
	int    code;
	int    type;
	String message;

	public static final Parcelable.Creator CREATOR = new MiMessageResponseCreator();

	public int getResultCode() {
		return code;
	}

	public void setResultCode(int code) {
		this.code = code;
	}

	public String getData() {
		return message;
	}

	public void setData(String message) {
		this.message = message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(code);
		dest.writeInt(type);
		dest.writeString(message);
	}

}
