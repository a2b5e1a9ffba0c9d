/*
 * Holds one offline product purchase and can check it with isValid. writeToParcel and
 * MiBuyInfoOfflineCreator pass its four fields through a Parcel in the order product id, name,
 * amount, order id.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MiBuyInfoOffline implements Parcelable {
	private String productId;
	private String productName;
	private int  amount;
	private String orderId;

	public static final Parcelable.Creator CREATOR = new MiBuyInfoOfflineCreator();
	
	/**
	 * Returns false when the name or id is null or empty or the amount is outside 1 to 9999. For
	 * example, amount 0 or 10000 fails and 1 or 9999 passes, and orderId is not checked.
	 */
	public boolean isValid() {
		if (TextUtils.isEmpty(productName) || TextUtils.isEmpty(productId) || (amount <= 0)
				|| (amount > 9999)) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getProductId());
		dest.writeString(getProductName());
		dest.writeInt(getAmount());
		dest.writeString(orderId);
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
