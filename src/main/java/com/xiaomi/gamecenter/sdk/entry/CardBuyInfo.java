/*
 * Holds one card purchase (number, name, kind, count, description, signature) and flattens it into
 * a Parcel so it can cross process boundaries; CardBuyInfoCreator rebuilds it by reading the same
 * fields in the same order. The constructor is package-private, so code outside this package gets
 * instances from the creator rather than by constructing them.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class CardBuyInfo implements Parcelable {
	private String cardNo;
	private String cardName;
	private int    cardCount;
	private String cardDesc;
	private CardKind cardType;
	private String cardSign;
	
	/**
	 * Android finds this static field by name when it unpacks instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new CardBuyInfoCreator();
	
	CardBuyInfo() {
		super();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in CardBuyInfoCreator.readFromParcel, because
		// Parcel values carry no field names.
		dest.writeString(getCardNo());
		dest.writeString(getCardName());
		// The kind is sent as its string and restored with CardKind.valueOf, which only works
		// while toString yields the constant's name.
		dest.writeString(getCardType().toString());
		dest.writeInt(getCardCount());
		dest.writeString(getCardDesc());
		dest.writeString(getCardSign());
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public CardKind getCardType() {
		return cardType;
	}

	public void setCardType(CardKind cardType) {
		this.cardType = cardType;
	}

	public int getCardCount() {
		return cardCount;
	}

	public void setCardCount(int cardCount) {
		this.cardCount = cardCount;
	}

	public String getCardDesc() {
		return cardDesc;
	}

	public void setCardDesc(String cardDesc) {
		this.cardDesc = cardDesc;
	}

	public String getCardSign() {
		return cardSign;
	}

	public void setCardSign(String cardSign) {
		this.cardSign = cardSign;
	}

}
