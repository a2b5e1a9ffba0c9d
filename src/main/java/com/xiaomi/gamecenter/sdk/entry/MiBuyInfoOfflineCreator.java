package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiBuyInfoOfflineCreator implements Parcelable.Creator {

	public MiBuyInfoOffline[] buildArray(int arg0) {
		return new MiBuyInfoOffline[arg0];
	}
	
	/**
	 * Reads id, name, amount. No isValid check is made here, so items outside the valid range load
	 * as they are.
	 */
	public MiBuyInfoOffline readFromParcel(Parcel arg0) {
		MiBuyInfoOffline info = new MiBuyInfoOffline();

		info.setProductId(arg0.readString());
		info.setProductName(arg0.readString());
		info.setAmount(arg0.readInt());
		info.setOrderId(arg0.readString());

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
