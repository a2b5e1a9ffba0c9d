package com.tallavik.store.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.List;

/**
 * The game's entry to the store SDK. init chooses the store back end and starts it; each request
 * goes to that back end's queue. Requests made before the back end is ready wait in the queue of a
 * DirectRequestFactory and come back through these methods once it is.
 */
public class StoreFacade {
    /** Package of the store framework app. */
    public static final String STORE_FRAMEWORK_PACKAGE = "tv.ouya";
    /** Config keys: the developer id (String) and the developer's RSA public key (X.509 bytes). */
    public static final String DEVELOPER_ID = "tv.ouya.developer_id";
    public static final String DEVELOPER_PUBLIC_KEY = "tv.ouya.developer_public_key";
    /** Config key: the game's product ids, a String[] or one comma-separated String. */
    public static final String PRODUCT_ID_LIST = "tv.ouya.product_id_list";

    /** While false, back ends that need a store login hold their requests. */
    public boolean loginEnabled = true;

    private final DirectRequestFactory waitingRequests = new DirectRequestFactory(this);
    private RequestFactory factory;
    private boolean ready;

    public static boolean isStoreFrameworkInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(STORE_FRAMEWORK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void init(Context context, Bundle gameConfig, final ResponseListener<Void> initListener) {
        final Bundle config = readConfig(context, gameConfig);
        final RequestFactory chosen;
        try {
            chosen = createFactory(config);
        } catch (GeneralSecurityException e) {
            initListener.onFailure(-1, "Invalid developer public key: " + e.getMessage(), null);
            return;
        }
        factory = chosen;
        chosen.initialize(context.getApplicationContext(), config, new RequestFactory.IInitListener() {
            @Override
            public void onSuccess() {
                if (factory == chosen) {
                    ready = true;
                    waitingRequests.getQueueProcessor().processAllRequests();
                }
                initListener.onSuccess(null);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                initListener.onFailure(errorCode, errorMessage, null);
            }
        });
    }

    /**
     * The config is the app's manifest meta-data with the game's Bundle on top. Meta-data holds no
     * String[], so a comma-separated tv.ouya.product_id_list is split here for the back ends.
     */
    private static Bundle readConfig(Context context, Bundle gameConfig) {
        Bundle config = new Bundle();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                config.putAll(metaData);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not reached for the app's own package: only the game's Bundle is used then.
        }
        if (gameConfig != null) {
            config.putAll(gameConfig);
        }
        Object productIds = config.get(PRODUCT_ID_LIST);
        if (productIds instanceof String) {
            config.putStringArray(PRODUCT_ID_LIST, ((String) productIds).split("\\s*,\\s*"));
        }
        return config;
    }

    private RequestFactory createFactory(Bundle config) throws GeneralSecurityException {
        if (config.containsKey("tv.ouya.xiaomi_app_id")) {
            return new XiaomiRequestFactory(this);
        }
        if (config.containsKey("tv.ouya.alibaba_app_id")) {
            return new AliRequestFactory(this);
        }
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(config.getByteArray(DEVELOPER_PUBLIC_KEY)));
        return new ServiceRequestFactory(this, config.getString(DEVELOPER_ID), publicKey);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return factory != null && factory.handleActivityResult(requestCode, resultCode, data);
    }

    public void shutdown() {
        if (factory != null) {
            factory.shutdown();
        }
        factory = null;
        ready = false;
        waitingRequests.getQueueProcessor().clearQueue();
    }

    private RequestFactory current() {
        return ready ? factory : waitingRequests;
    }

    private static void queue(RequestFactory target, Runnable request, ResponseListener<?> listener) {
        if (request == null) {
            listener.onFailure(-1, "Not supported by this store", null);
        } else {
            target.getQueueProcessor().addToQueue(request);
        }
    }

    public void requestProductList(Activity activity, String[] productIds, ResponseListener<List<Product>> listener) {
        RequestFactory target = current();
        queue(target, target.createProductListRequest(activity, productIds, listener), listener);
    }

    public void requestGamerInfo(Activity activity, ResponseListener<GamerInfo> listener) {
        RequestFactory target = current();
        queue(target, target.createGamerInfoRequest(activity, listener), listener);
    }

    public void requestReceipts(Activity activity, ResponseListener<Collection<Receipt>> listener) {
        RequestFactory target = current();
        queue(target, target.createReceiptsRequest(activity, listener), listener);
    }

    public void requestLogin(Activity activity, ResponseListener<Void> listener) {
        RequestFactory target = current();
        queue(target, target.createLoginRequest(activity, listener), listener);
    }

    public void isLoggedIn(Activity activity, ResponseListener<Void> listener) {
        RequestFactory target = current();
        queue(target, target.createSessionRequest(activity, listener), listener);
    }

    public void requestPurchase(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> listener) {
        RequestFactory target = current();
        queue(target, target.createPurchaseRequest(activity, purchasable, listener), listener);
    }
}
