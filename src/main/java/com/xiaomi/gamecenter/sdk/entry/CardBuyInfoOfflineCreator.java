/*
 * Unpacks CardBuyInfoOffline from a Parcel field by field, in the order
 * CardBuyInfoOffline.writeToParcel writes them.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class CardBuyInfoOfflineCreator implements Parcelable.Creator {

	public CardBuyInfoOffline[] buildArray(int size) {
		return new CardBuyInfoOffline[size];
	}

	public CardBuyInfoOffline readFromParcel(Parcel in) {
		CardBuyInfoOffline cardBuy = new CardBuyInfoOffline();
		cardBuy.setOrderNo(in.readString());
		cardBuy.setOrderName(in.readString());
		cardBuy.setPayType(CardKind.valueOf(in.readString()));
		cardBuy.setCount(in.readInt());
		// MiBuyInfoOffline's class loader lets the Parcel resolve the nested class by name, and a
		// null written on the sending side comes back as null.
		cardBuy.setBuyInfo(in.readParcelable(MiBuyInfoOffline.class.getClassLoader()));
		return cardBuy;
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
