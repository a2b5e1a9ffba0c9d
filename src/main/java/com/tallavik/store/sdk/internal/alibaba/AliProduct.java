/*
 * Product subtype whose one added behavior is producing AliPurchasable objects; all field setup,
 * including JSON parsing, is done by the Product constructors it forwards to.
 */
package com.tallavik.store.sdk.internal.alibaba;

import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;

import org.json.JSONException;
import org.json.JSONObject;

public class AliProduct extends Product{
    AliProduct() {
    }

    public AliProduct(String identifier, String name, int priceInCents, double localPrice, String currencyCode, double originalPrice, double percentOff, String description, String developerName, Type type) {
        super(identifier, name, priceInCents, localPrice, currencyCode, originalPrice, percentOff, description, developerName, type);
    }


    public AliProduct(JSONObject item) throws JSONException {
        super(item);
    }

    @Override
    public Purchasable createPurchasable(String orderId) {
        // The purchasable reads this product's identifier, name, description and prices once, at
        // creation, and pairs them with the given order id.
        return new AliPurchasable(this, orderId);
    }


}
