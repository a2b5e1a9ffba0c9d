/*
 * Holds the catalogue data of one store item, built either directly or from a JSON object, sent
 * between processes as a Parcel, and turned into a Purchasable when the game buys it. Only the
 * constructors set the fields, and writeToParcel and CREATOR handle them in one fixed order.
 */
package com.tallavik.store.sdk.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * An item the game sells in the store.
 */
public class Product implements Parcelable {
    public enum Type { UNKNOWN, CONSUMABLE, ENTITLEMENT, SUBSCRIPTION }

    private String identifier;
    private String name;
    /**
     * priceInCents is an integer count of cents; localPrice is a decimal amount in currencyCode,
     * and getFormattedPrice shows that one.
     */
    private int priceInCents;
    private double localPrice;
    private String currencyCode;
    private double originalPrice;
    private double percentOff;
    private String description;
    private String developerName;
    private Type type;

    /**
     * Leaves every field at its default; subclasses and this package can use it.
     */
    protected Product() {
    }

    public Product(String identifier, String name, int priceInCents, double localPrice, String currencyCode,
            double originalPrice, double percentOff, String description, String developerName, Type type) {
        this.identifier = identifier;
        this.name = name;
        this.priceInCents = priceInCents;
        this.localPrice = localPrice;
        this.currencyCode = currencyCode;
        this.originalPrice = originalPrice;
        this.percentOff = percentOff;
        this.description = description;
        this.developerName = developerName;
        this.type = type;
    }

    public Product(JSONObject json) throws JSONException {
        // identifier and name are required, and a missing one throws JSONException; the other keys
        // fall back to 0, "USD" or the empty string. The type string is upper-cased before lookup,
        // so "consumable" maps to CONSUMABLE, while a string that matches no constant makes
        // valueOf throw IllegalArgumentException.
        this(json.getString("identifier"), json.getString("name"), json.optInt("priceInCents"),
                json.optDouble("localPrice", 0.0), json.optString("currencyCode", "USD"),
                json.optDouble("originalPrice", 0.0), json.optDouble("percentOff", 0.0),
                json.optString("description"), json.optString("developerName"),
                Type.valueOf(json.optString("type", Type.UNKNOWN.name()).toUpperCase()));
    }

    public Purchasable createPurchasable(String orderId) {
        // Only the identifier goes into the Purchasable; the order id comes from the caller.
        return new Purchasable(identifier, orderId);
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getLocalPrice() {
        return localPrice;
    }

    public String getFormattedPrice() {
        // Formats in the device's default locale but with the product's own currency, so a
        // localPrice of 4.99 in EUR may read "€4.99" or "4,99 €" depending on that locale.
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(localPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds values only by position, so these writes must stay in the same order as
        // the reads in CREATOR.
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeInt(priceInCents);
        dest.writeDouble(localPrice);
        dest.writeString(currencyCode);
        dest.writeDouble(originalPrice);
        dest.writeDouble(percentOff);
        dest.writeString(description);
        dest.writeString(developerName);
        // The type travels as its constant name and is turned back with valueOf when the parcel is
        // read.
        dest.writeString(type.name());
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so each read takes the next value in the
            // order writeToParcel wrote them.
            return new Product(in.readString(), in.readString(), in.readInt(), in.readDouble(), in.readString(),
                    in.readDouble(), in.readDouble(), in.readString(), in.readString(), Type.valueOf(in.readString()));
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
