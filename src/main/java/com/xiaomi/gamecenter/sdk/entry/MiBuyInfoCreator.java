/*
 * Turns Parcel data back into MiBuyInfo, assigning productType directly and the other fields
 * through setters.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiBuyInfoCreator implements Parcelable.Creator {

	public MiBuyInfo[] buildArray(int size) {
		return new MiBuyInfo[size];
	}
	
	public MiBuyInfo readFromParcel(Parcel in) {
		MiBuyInfo info = new MiBuyInfo();

		info.productType = in.readInt();
		info.setOrderId(in.readString());
		info.setProductName(in.readString());
		info.setAmount(in.readInt());
		info.setExtraInfo(in.readString());
		info.setPayStatus(in.readInt());
		// The Bundle must be the last read because writeBundle is the last write in
		// MiBuyInfo.writeToParcel.
		info.setExtras(in.readBundle());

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
