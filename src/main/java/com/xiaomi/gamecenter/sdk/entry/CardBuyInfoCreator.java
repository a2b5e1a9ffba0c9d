package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class CardBuyInfoCreator implements Parcelable.Creator {

	public CardBuyInfo[] buildArray(int arg0) {
		return new CardBuyInfo[arg0];
	}

	/**
	 * Reads fields in the exact order CardBuyInfo.writeToParcel writes them. A card type string
	 * that names no constant makes CardKind.valueOf throw IllegalArgumentException.
	 */
	public CardBuyInfo readFromParcel(Parcel arg0) {
		CardBuyInfo cardBuy = new CardBuyInfo();
		cardBuy.setCardNo(arg0.readString());
		cardBuy.setCardName(arg0.readString());
		cardBuy.setCardType(CardKind.valueOf(arg0.readString()));
		cardBuy.setCardCount(arg0.readInt());
		cardBuy.setCardDesc(arg0.readString());
		cardBuy.setCardSign(arg0.readString());
		
		return cardBuy;
	}

	public Object[] newArray(int arg0) {
		return buildArray(arg0);
	}

	public Object createFromParcel(Parcel arg0) {
		return readFromParcel(arg0);
	}
}
