/*
 * Carries an offline card order (number, name, pay kind and count) together with a nested
 * MiBuyInfoOffline, and writes them into a Parcel for CardBuyInfoOfflineCreator to read back in
 * the same order. The nested item is written as a Parcelable, so its own writeToParcel and creator
 * handle its fields.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class CardBuyInfoOffline implements Parcelable {
	private String     orderNo;
	private String     orderName;
	private CardKind   payType;
	private int        count;
	private MiBuyInfoOffline buyInfo;
	
	public static final Parcelable.Creator CREATOR = new CardBuyInfoOfflineCreator();
	
	CardBuyInfoOffline() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getOrderNo());
		dest.writeString(getOrderName());
		// The pay kind travels as its string, and the creator restores it with CardKind.valueOf.
		dest.writeString(getPayType().toString());
		dest.writeInt(getCount());
		// writeParcelable records the nested object's class name before its fields, and the reader
		// needs that name to find MiBuyInfoOffline's CREATOR.
		dest.writeParcelable(getBuyInfo(), flags);
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public CardKind getPayType() {
		return payType;
	}

	public void setPayType(CardKind payType) {
		this.payType = payType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public MiBuyInfoOffline getBuyInfo() {
		return buyInfo;
	}

	public void setBuyInfo(MiBuyInfoOffline buyInfo) {
		this.buyInfo = buyInfo;
	}
	
}
