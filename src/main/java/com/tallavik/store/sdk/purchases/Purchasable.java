/*
 * Carries a product id and an order id from the game toward the store, either as plain strings or,
 * once encrypt has run, as one sealed string with the order id cleared. The parcel always holds
 * three string slots in a fixed order, any of them possibly null. CREATOR rebuilds the object by
 * reading them back through readFromParcel.
 */
package com.tallavik.store.sdk.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.store.sdk.EncryptionHelper;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A purchase to ask the store for: the product and the game's order id. encrypt seals both for
 * the store ({"identifier", "orderId"} in an EncryptionHelper envelope) and leaves the order id out
 * of the plain parcel.
 */
public class Purchasable implements Parcelable {
    private String productId;
    private String orderId;
    private String encrypted;

    protected Purchasable() {
    }

    public Purchasable(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void encrypt(PublicKey publicKey) throws GeneralSecurityException, UnsupportedEncodingException {
        // The JSON text is built from a HashMap, so its key order is not fixed, and a reader has
        // to look the keys up by name.
        Map<String, String> sealed = new HashMap<String, String>();
        sealed.put("identifier", productId);
        sealed.put("orderId", orderId);
        encrypted = EncryptionHelper.encrypt(new JSONObject(sealed).toString(), publicKey).toString();
        // After this, writeToParcel sends null in the order-id slot. A second call to encrypt
        // would seal a null order id.
        orderId = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These three writes must keep the same order as the three reads in readFromParcel.
        // writeString accepts null, so an object that was never encrypted sends null as its third
        // value.
        writeObjectStringToParcel(dest, productId);
        writeObjectStringToParcel(dest, orderId);
        writeObjectStringToParcel(dest, encrypted);
    }

    protected void readFromParcel(Parcel in) {
        productId = readStringFromParcel(in);
        orderId = readStringFromParcel(in);
        encrypted = readStringFromParcel(in);
    }

    protected static void writeObjectStringToParcel(Parcel dest, String value) {
        dest.writeString(value);
    }

    protected static String readStringFromParcel(Parcel in) {
        return in.readString();
    }

    public static final Parcelable.Creator<Purchasable> CREATOR = new Parcelable.Creator<Purchasable>() {
        public Purchasable createFromParcel(Parcel in) {
            // Always builds a plain Purchasable from the empty constructor, whatever class wrote
            // the parcel, and then fills it by position.
            Purchasable purchasable = new Purchasable();
            purchasable.readFromParcel(in);
            return purchasable;
        }

        public Purchasable[] newArray(int size) {
            return new Purchasable[size];
        }
    };
}
