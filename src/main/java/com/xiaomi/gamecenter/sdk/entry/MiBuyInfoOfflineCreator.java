/*
 * Reads MiBuyInfoOffline from a Parcel through its setters, in the order product id, name, amount,
 * order id, matching MiBuyInfoOffline.writeToParcel.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class MiBuyInfoOfflineCreator implements Parcelable.Creator {

	public MiBuyInfoOffline[] buildArray(int size) {
		return new MiBuyInfoOffline[size];
	}
	
	public MiBuyInfoOffline readFromParcel(Parcel in) {
		// No validation happens here, so callers can run isValid on the result to check name, id
		// and amount.
		MiBuyInfoOffline info = new MiBuyInfoOffline();

		info.setProductId(in.readString());
		info.setProductName(in.readString());
		info.setAmount(in.readInt());
		info.setOrderId(in.readString());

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
