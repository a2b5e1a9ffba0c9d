/*
 * Holds one purchase's order id, product identifier and result code, fixed at construction, and
 * can render them as JSON.
 */
package com.tallavik.store.sdk;

public class PurchaseResult {
    private String orderId;
    private String productIdentifier;
    private int resultCode;

    public PurchaseResult(int resultCode, String orderId, String productIdentifier) {
        this.resultCode = resultCode;
        this.orderId = orderId;
        this.productIdentifier = productIdentifier;
    }

    public String getOrderId() {
        return orderId;
    }
    public String getProductIdentifier() {
        return productIdentifier;
    }
    public int getDiagnosticResultCode() {
        return resultCode;
    }

    /**
     * The class's fully qualified name becomes the single outer key, and a null orderId or
     * productIdentifier is written as the quoted text null.
     */
    public String toJSON() {
        return String.format("{ \"%s\" : { \"productIdentifier\" : \"%s\", \"orderId\" : \"%s\", \"resultCode\" : %d } }", getClass().getName(), productIdentifier, orderId, resultCode);
    }
}
