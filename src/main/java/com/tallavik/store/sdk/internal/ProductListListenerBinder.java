/*
 * The receiving end of IProductListListener: the Stub decodes each incoming call, and this class
 * forwards it unchanged to the wrapped ResponseListener.
 */
package com.tallavik.store.sdk.internal;

import android.os.Bundle;

import com.tallavik.store.sdk.ResponseListener;
import com.tallavik.store.sdk.purchases.Product;

import java.util.List;

/** Hands the store's product list to a ResponseListener. */
public class ProductListListenerBinder extends IProductListListener.Stub {
    private final ResponseListener<List<Product>> listener;

    public ProductListListenerBinder(ResponseListener<List<Product>> listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<Product> products) {
        // Calls from another process arrive on a binder thread, so the listener runs there and not
        // on the main thread.
        listener.onSuccess(products);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
        listener.onFailure(errorCode, errorMessage, optionalData);
    }

    @Override
    public void onCancel() {
        listener.onCancel();
    }
}
