package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiBuyInfoCreator implements Parcelable.Creator {

	public MiBuyInfo[] buildArray(int arg0) {
		return new MiBuyInfo[arg0];
	}
	
	/**
	 * Reads in MiBuyInfo.writeToParcel order. productType is set directly because it has no
	 * setter.
	 */
	public MiBuyInfo readFromParcel(Parcel arg0) {
		MiBuyInfo info = new MiBuyInfo();

		info.productType = arg0.readInt();
		info.setOrderId(arg0.readString());
		info.setProductName(arg0.readString());
		info.setAmount(arg0.readInt());
		info.setExtraInfo(arg0.readString());
		info.setPayStatus(arg0.readInt());
		// A null Bundle written by writeBundle comes back as null.
		info.setExtras(arg0.readBundle());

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
