package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiBuyInfoOnlineCreator implements Parcelable.Creator {

	public MiBuyInfoOnline[] buildArray(int arg0) {
		return new MiBuyInfoOnline[arg0];
	}
	
	/**
	 * Reads id, amount, name, the online order. Using the offline reader on this data would
	 * misread it.
	 */
	public MiBuyInfoOnline readFromParcel(Parcel arg0) {
		MiBuyInfoOnline info = new MiBuyInfoOnline();

		info.setProductId(arg0.readString());
		info.setAmount(arg0.readInt());
		info.setProductName(arg0.readString());

		return info;
	}

	@Override
	public Object[] newArray(int arg0) {
		return buildArray(arg0);
	}

	@Override
	public Object createFromParcel(Parcel arg0) {
		
		return readFromParcel(arg0);
	}

}
