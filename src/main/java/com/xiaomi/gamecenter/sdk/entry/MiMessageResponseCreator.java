/*
 * Rebuilds a MiMessageResponse from a Parcel: two ints, code then type, then a message string,
 * assigned directly to its package-visible fields.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiMessageResponseCreator implements Parcelable.Creator {

	public MiMessageResponse[] buildArray(int size) {
		return new MiMessageResponse[size];
	}

	public MiMessageResponse readFromParcel(Parcel in) {
		MiMessageResponse response = new MiMessageResponse();
		// The sender must write code before type, since both are ints and swapping them would not
		// be detected.
		response.code  = in.readInt();
		response.type = in.readInt();
		response.message = in.readString();
		
		return response;
	}

	public Object[] newArray(int size) {
		return buildArray(size);
	}

	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

}
