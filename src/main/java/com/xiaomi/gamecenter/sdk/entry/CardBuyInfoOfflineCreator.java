package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class CardBuyInfoOfflineCreator implements Parcelable.Creator {

	public CardBuyInfoOffline[] buildArray(int arg0) {
		return new CardBuyInfoOffline[arg0];
	}

	/**
	 * Mirrors CardBuyInfoOffline.writeToParcel field for field.
	 */
	public CardBuyInfoOffline readFromParcel(Parcel arg0) {
		CardBuyInfoOffline cardBuy = new CardBuyInfoOffline();
		cardBuy.setOrderNo(arg0.readString());
		cardBuy.setOrderName(arg0.readString());
		cardBuy.setPayType(CardKind.valueOf(arg0.readString()));
		cardBuy.setCount(arg0.readInt());
		// The nested buy info is read with its own class loader so its CREATOR can be found. A
		// written null comes back as null.
		cardBuy.setBuyInfo((MiBuyInfoOffline) arg0.readParcelable(MiBuyInfoOffline.class.getClassLoader()));
		return cardBuy;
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
