/*
 * Rebuilds CardBuyInfo objects from a Parcel for the CREATOR field, and the untyped
 * Parcelable.Creator methods hand off to typed helpers.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

final class CardBuyInfoCreator implements Parcelable.Creator {

	public CardBuyInfo[] buildArray(int size) {
		return new CardBuyInfo[size];
	}

	public CardBuyInfo readFromParcel(Parcel in) {
		CardBuyInfo cardBuy = new CardBuyInfo();
		cardBuy.setCardNo(in.readString());
		cardBuy.setCardName(in.readString());
		// CardKind.valueOf throws IllegalArgumentException if the string names no constant, and a
		// null string makes it throw as well.
		cardBuy.setCardType(CardKind.valueOf(in.readString()));
		cardBuy.setCardCount(in.readInt());
		cardBuy.setCardDesc(in.readString());
		cardBuy.setCardSign(in.readString());
		
		return cardBuy;
	}

	public Object[] newArray(int size) {
		return buildArray(size);
	}

	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}
}
