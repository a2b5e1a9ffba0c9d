/*
 * Purchasable that carries a product's display name, description, local price and formatted price
 * alongside the identifier and order id kept by the Purchasable base class, so these values can
 * travel through an Android Parcel. Instances are built from a Product, or from a Parcel through
 * CREATOR; the write and read methods must handle the fields in the same order.
 */
package com.tallavik.store.sdk.internal.alibaba;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;

public class AliPurchasable extends Purchasable {

    private double localPrice;
    private String name;
    private String description;
    private String formattedPrice;

    /**
     * Used only by readPurchasable, which fills every field from a Parcel right after
     * construction.
     */
    private AliPurchasable() {
    }

    public AliPurchasable(Product product) {
        this(product, null);
    }

    /**
     * Each value is read from the product once here, so later changes to the product are not seen
     * by this object.
     */
    public AliPurchasable(Product product, String orderId) {
        super(product.getIdentifier(), orderId);
        localPrice = product.getLocalPrice();
        name = product.getName();
        description = product.getDescription();
        formattedPrice = product.getFormattedPrice();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return localPrice;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: base fields first, then local price, name, description and formatted
        // price, exactly as readFromParcel reads them back; reordering either side assigns values
        // to the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeDouble(localPrice);
        writeObjectStringToParcel(dest, name);
        writeObjectStringToParcel(dest, description);
        writeObjectStringToParcel(dest, formattedPrice);
    }

    /** {@inheritDoc} */
    @Override
    protected void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        localPrice = in.readDouble();
        name = readStringFromParcel(in);
        description = readStringFromParcel(in);
        formattedPrice = readStringFromParcel(in);
    }


    private static AliPurchasable readPurchasable(Parcel input) {
        AliPurchasable purchasable = new AliPurchasable();
        purchasable.readFromParcel(input);
        return purchasable;
    }

    private static AliPurchasable[] newPurchasableArray(int size) {
        return new AliPurchasable[size];
    }

    public static final Parcelable.Creator<AliPurchasable> CREATOR =
            new Parcelable.Creator<AliPurchasable>() {
                public AliPurchasable createFromParcel(Parcel input) {
                    return readPurchasable(input);
                }

                public AliPurchasable[] newArray(int count) {
                    return newPurchasableArray(count);
                }
            };
}
