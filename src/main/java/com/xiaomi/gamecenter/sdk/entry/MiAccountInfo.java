/*
 * Holds a Mi account's uid, session id and nickname, and writes them to a parcel in that order.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in Mi account. The layout (uid, sessionId, nickName) must match MiAccountInfoCreator.
 */
public class MiAccountInfo implements Parcelable {
	long   uid;
	String sessionId;
	String nickName;

	public static final Parcelable.Creator CREATOR = new MiAccountInfoCreator();

	MiAccountInfo() {
		super();
	}

	/**
	 * The primitive uid is boxed into a Long here, so this getter never returns null.
	 */
	public Long getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(uid);
		dest.writeString(sessionId);
		dest.writeString(nickName);
	}

}
