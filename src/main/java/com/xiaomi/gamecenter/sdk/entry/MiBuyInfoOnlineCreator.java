/*
 * Rebuilds MiBuyInfoOnline by reading id, amount and name in the order
 * MiBuyInfoOnline.writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiBuyInfoOnlineCreator implements Parcelable.Creator {

	public MiBuyInfoOnline[] buildArray(int size) {
		return new MiBuyInfoOnline[size];
	}
	
	public MiBuyInfoOnline readFromParcel(Parcel in) {
		MiBuyInfoOnline info = new MiBuyInfoOnline();

		info.setProductId(in.readString());
		// The int must be read second, because swapping it with the name read would misread every
		// later value.
		info.setAmount(in.readInt());
		info.setProductName(in.readString());

		return info;
	}

	@Override
	public Object[] newArray(int size) {
		return buildArray(size);
	}

	@Override
	public Object createFromParcel(Parcel in) {
		
		return readFromParcel(in);
	}

}
