/*
 * Describes a purchase (product type, order id, product name, amount, extra text, pay status and a
 * Bundle of extras) and writes it into a Parcel that MiBuyInfoCreator reads back in the same
 * order. Callers fill it through setters, while productType is package-visible and, like
 * payStatus, defaults to 0.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class MiBuyInfo implements Parcelable {

	int    productType          = 0;
	private String orderId;
	private String productName;
	private int    amount;
	private String extraInfo;
	private int    payStatus      = 0;
	private Bundle extras;

	public static final Parcelable.Creator CREATOR = new MiBuyInfoCreator();

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(productType);
		dest.writeString(orderId);
		dest.writeString(productName);
		dest.writeInt(amount);
		dest.writeString(extraInfo);
		dest.writeInt(payStatus);
		// writeBundle accepts a null Bundle, in which case readBundle on the other side returns
		// null.
		dest.writeBundle(extras);
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

}
