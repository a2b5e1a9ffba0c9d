/*
 * Carries a product id, amount and product name for an online purchase and writes them into a
 * Parcel that MiBuyInfoOnlineCreator reads back. Here the int amount sits between the two strings,
 * unlike MiBuyInfoOffline, so the two Parcel layouts are not interchangeable.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class MiBuyInfoOnline implements Parcelable {
	private String productId;
	private int    amount;
	private String productName;
	
	public static final Parcelable.Creator CREATOR = new MiBuyInfoOnlineCreator();
	
	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getProductId());
		dest.writeInt(getAmount());
		dest.writeString(getProductName());
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
