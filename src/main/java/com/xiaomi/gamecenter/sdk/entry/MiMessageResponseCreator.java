package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiMessageResponseCreator implements Parcelable.Creator {

	public MiMessageResponse[] buildArray(int arg0) {
		return new MiMessageResponse[arg0];
	}

	/**
	 * Expects two ints, code then type, followed by the message string, which may come back null.
	 */
	public MiMessageResponse readFromParcel(Parcel arg0) {
		MiMessageResponse response = new MiMessageResponse();
		response.code  = arg0.readInt();
		response.type = arg0.readInt();
		response.message = arg0.readString();
		
		return response;
	}

	public Object[] newArray(int arg0) {
		return buildArray(arg0);
	}

	public Object createFromParcel(Parcel arg0) {
		return readFromParcel(arg0);
	}

}
