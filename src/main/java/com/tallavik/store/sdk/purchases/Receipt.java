/*
 * Holds one purchase the store recorded, as final fields set once by the constructor and read back
 * through getters.
 */
package com.tallavik.store.sdk.purchases;

import java.util.Date;

/**
 * A purchase the store has recorded for the game.
 */
public class Receipt {
    private final String identifier;
    /**
     * An integer count of cents, kept beside localPrice, which is a decimal amount in the currency
     * named by currency.
     */
    private final int priceInCents;
    /**
     * The constructor stores these Date references as passed, and the getters return the same
     * objects, so changing a returned Date changes what this receipt reports.
     */
    private final Date purchaseDate;
    private final Date generatedDate;
    private final String gamer;
    private final String uuid;
    private final double localPrice;
    private final String currency;

    public Receipt(String identifier, int priceInCents, Date purchaseDate, Date generatedDate, String gamer,
            String uuid, double localPrice, String currency) {
        this.identifier = identifier;
        this.priceInCents = priceInCents;
        this.purchaseDate = purchaseDate;
        this.generatedDate = generatedDate;
        this.gamer = gamer;
        this.uuid = uuid;
        this.localPrice = localPrice;
        this.currency = currency;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public Date getGeneratedDate() {
        return generatedDate;
    }

    public String getGamer() {
        return gamer;
    }

    /** The order id of the purchase. */
    public String getUuid() {
        return uuid;
    }

    public double getLocalPrice() {
        return localPrice;
    }

    public String getCurrency() {
        return currency;
    }
}
