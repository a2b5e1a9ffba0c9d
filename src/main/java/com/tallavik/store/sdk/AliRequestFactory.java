/*
 * Connects the store facade's request API to the GameSdk payment and account library. initialize
 * reads the app id, secret and notification URL from a Bundle and starts the SDK, routing its
 * authorisation callbacks to the caller's init listener through a forwarding callback. Each create
 * method builds a request that is handed a shared finished listener. The queue processor starts
 * these requests one at a time on the main thread, and waits until that listener clears its busy
 * flag before starting the next. Purchases charge through the SDK, while gamer-info and login
 * checks read the SDK's delegate.
 */
package com.tallavik.store.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.b.a.c.result.DepositInfo;
import com.b.a.gamesdk.ErrorCallback;
import com.b.a.gamesdk.GameSdk;
import com.b.a.gamesdk.NotifyCallback;
import com.b.a.gamesdk.ResultCallback;
import com.b.a.gamesdk.ResultListener;
import com.tallavik.store.sdk.internal.alibaba.AliPurchasable;
import com.tallavik.store.sdk.metrics.MetricLogger;
import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class AliRequestFactory extends RequestFactory {
    /**
     * Monitor shared with the queue processor. The finished listener and the processor's dispatch
     * step both hold it, so clearing the busy flag never interleaves with a dispatch's busy check.
     */
    private final Object lock = new Object();
    /**
     * Bound to the main looper, so queued requests are started on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerRequestQueueProcessor queueProcessor;
    /**
     * Every request created here receives this listener. When a request reports that it has
     * finished, the listener clears the processor's busy flag under the shared lock so the next
     * queued request may start. Without this call the processor keeps reposting its dispatch step
     * and starts nothing further.
     */
    private RequestRunnable.IRequestFinishedListener finishedListener = new RequestRunnable.IRequestFinishedListener() {
        @Override
        public void onRequestFinished() {
            synchronized (lock) {
                queueProcessor.markRequestFinished();
            }
        }
    };
    /**
     * Set by initialize and copied into each purchase request when it is created. A purchase
     * created before initialize gets null and charges without a notification URL.
     */
    private String notificationUrl;
    private ForwardingAuthListener authForwarder = new ForwardingAuthListener();

    AliRequestFactory(StoreFacade facade) {
        super(facade);
        this.queueProcessor = new HandlerRequestQueueProcessor(this, mainHandler, lock);
    }

    /**
     * Looks the class up reflectively, so the code still runs where that class is absent.
     * getMethod finds a public static method, which is invoked with a null receiver. If any of the
     * caught lookup or invocation failures occurs, the result is the literal string "false", and
     * that value is what the purchase metrics record as the device ID.
     */
    private static String getDeviceUuid() {
        String uuid = "false";
        try {
            Class<?> clz = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID");
            Method method = clz.getMethod("getCloudUuid");
            uuid = (String) method.invoke(null);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ExceptionInInitializerError | ClassNotFoundException e) {
            // Ignore
        }
        return uuid;
    }

    @Override
    Runnable createProductListRequest(Activity activity, String[] productIds, ResponseListener<List<Product>> responseListener) {
        return wrap(new ProductQueryRequest(activity, productIds, responseListener));
    }

    @Override
    Runnable createPurchaseRequest(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> responseListener) {
        // Only this purchasable type carries the name and price the SDK charge needs. Any other
        // type is rejected when the request is created, not later in execute.
        if (purchasable instanceof AliPurchasable) {
            return wrap(new AliPurchaseRequest(activity, purchasable, notificationUrl, responseListener, finishedListener));
        } else {
            throw new IllegalArgumentException("Incorrect purchasable supplied.  Was it created via Product.createPurchasable()?");
        }
    }

    @Override
    Runnable createReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> responseListener) {
        return wrap(new ReceiptQueryRequest(activity, responseListener, finishedListener));
    }

    @Override
    Runnable createGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> responseListener) {
        return wrap(new AliGamerInfoRequest(activity, responseListener, finishedListener));
    }

    @Override
    Runnable createLoginRequest(Activity activity, ResponseListener<Void> responseListener) {
        return wrap(new AuthCheckRequest(activity, responseListener));
    }

    @Override
    Runnable createSessionRequest(Activity activity, ResponseListener<Void> responseListener) {
        // Returned without wrap, which changes nothing because wrap returns its argument
        // unchanged.
        return new AuthCheckRequest(activity, responseListener);
    }

    @Override
    void initialize(Context context, Bundle parameters, final IInitListener listener) {
        // Bundle.getString returns null for a missing key, so absent settings reach GameSdk.init
        // as null. A missing notification URL also selects sendNotify at purchase time.
        final String alibabaAppId = parameters.getString("tv.ouya.alibaba_app_id");
        String alibabaAppSecret = parameters.getString("tv.ouya.alibaba_app_secret");
        this.notificationUrl = parameters.getString("tv.ouya.alibaba_notification_url");
        // Authorisation reaches the game's listener as success, its errors with their code, and a
        // logout or a cancelled authorisation as the not-logged-in failure of AuthCheckRequest.
        authForwarder.delegate = new ResultCallback() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            // An SDK success is reported the same way as a failure: both end in listener.onError
            // with code 2000.
            @Override
            public void onSuccess() {
                onFailure();
            }

            @Override
            public void onFailure() {
                listener.onError(2000, "No Auth Data");
            }

            // A status callback with any scene value counts as successful initialization.
            @Override
            public void onStatus(int scene) {
                listener.onSuccess();
            }
        };
        // The anonymous callback maps onCancel() to listener.onSuccess, and onError(String) to
        // onError with code 101001 and the supplied text.
        GameSdk.init(context, alibabaAppId, alibabaAppSecret, new ErrorCallback() {
            @Override
            public void onCancel() {
                listener.onSuccess();
            }

            @Override
            public void onError(String data) {
                listener.onError(101001, data);
            }
        }, authForwarder);
    }

    @Override
    void shutdown() {
        GameSdk.release();
    }

    @Override
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always reports the activity result as not handled.
        return false;
    }

    @Override
    RequestQueueProcessor getQueueProcessor() {
        return queueProcessor;
    }

    /**
     * Returns the request unchanged. Every create method passes through it except
     * createSessionRequest.
     */
    private <T> Runnable wrap(RequestRunnable<T> runnable) {
        return runnable;
    }

    class ProductQueryRequest extends ProductListRequest {
        public ProductQueryRequest(Activity activity, String[] productIds, ResponseListener<List<Product>> listener) {
            super(activity, productIds, listener, finishedListener);
        }

        @Override
        void execute() throws RemoteException {
            List<Product> emptyProductList = new ArrayList<>();
            postSuccess(emptyProductList);
        }
    }

    /**
     * Static, so it cannot reach the factory's fields; the notification URL and finished listener
     * are passed in instead.
     */
    static class AliPurchaseRequest extends PurchaseRequest {
        private String notificationUrl;

        public AliPurchaseRequest(Activity activity, Purchasable purchasable, String notificationUrl, ResponseListener<PurchaseResult> listener, RequestRunnable.IRequestFinishedListener requestFinishedListener) {
            super(activity, purchasable, listener, requestFinishedListener);
            this.notificationUrl = notificationUrl;
        }

        @Override
        void execute() throws RemoteException {
            final AliPurchasable aliPurchasable = (AliPurchasable) purchasable;
            String aliProductName = aliPurchasable.getName();
            // Rounds instead of truncating, so a product computed as 198.9999… becomes 199 rather
            // than the 198 a plain cast would give.
            int aliVoucherPrice = (int) Math.round(aliPurchasable.getPrice() * 100.0); // price in cents
            // These metric fields are filled now; the purchase callback adds the outcome before
            // logging them.
            Bundle aliParams = new Bundle();
            aliParams.putString("package_name", activity.getApplicationContext().getPackageName());
            aliParams.putString("activity", activity.getComponentName().getClassName());
            aliParams.putString("product_name", purchasable.getProductId());
            aliParams.putString("ali_device_id", getDeviceUuid());
            // Without a notification URL the plain sendNotify charge is used. With one,
            // notifyConsume also passes the purchasable's order ID and that URL. Both paths use
            // the same callback.
            if (notificationUrl == null || notificationUrl.isEmpty()) {
                GameSdk.sendNotify(aliProductName, aliVoucherPrice, createPurchaseCallback(aliPurchasable, aliParams));
            } else {
                GameSdk.notifyConsume(aliProductName, aliVoucherPrice, purchasable.getOrderId(), notificationUrl, createPurchaseCallback(aliPurchasable, aliParams));
            }
        }

        /**
         * Each outcome posts to the request's listener first, then writes its result into this
         * purchase's own Bundle and logs it. Only the success path adds a result_code.
         */
        private NotifyCallback createPurchaseCallback(final AliPurchasable aliPurchasable, final Bundle aliParams) {
            return new NotifyCallback() {
                @Override
                public void onNotifyError(String consumeToken, int amount, String errorMsg) {
                    // SDK errors become failure code 100 with no extra data. The consume token and
                    // amount are not used.
                    AliPurchaseRequest.this.postFailure(100, errorMsg, null);
                    aliParams.putString("result", "failure");
                    MetricLogger.getInstance().logMetric(null, "odk_purchase_result", aliParams);
                }

                @Override
                public void onSuccess(String consumeToken, int amount) {
                    // The result is built from the purchasable's own order and product IDs, not
                    // from values returned by the SDK.
                    PurchaseResult result = new PurchaseResult(0, aliPurchasable.getOrderId(), aliPurchasable.getProductId());
                    AliPurchaseRequest.this.postSuccess(result);
                    aliParams.putString("result_code", Integer.toString(0));
                    aliParams.putString("result", "success");
                    MetricLogger.getInstance().logMetric(null, "odk_purchase_result", aliParams);
                }

                @Override
                public void onFailure(String consumeToken, int amount) {
                    // An SDK failure is reported to the listener as a cancellation, not as an
                    // error.
                    AliPurchaseRequest.this.postCancel();
                    aliParams.putString("result", "cancel");
                    MetricLogger.getInstance().logMetric(null, "odk_purchase_result", aliParams);
                }
            };
        }
    }

    class ReceiptQueryRequest extends ReceiptsRequest {

        ReceiptQueryRequest(Activity activity, ResponseListener<Collection<Receipt>> listener, RequestRunnable.IRequestFinishedListener finishedListener) {
            super(activity, listener, finishedListener);
        }

        @Override
        void execute() throws RemoteException {
            Log.e("AliRequestFactory", "Not implemented yet: requestReceipts");
            List<Receipt> receipts = new ArrayList<>();
            postSuccess(receipts);
        }
    }

    class AliGamerInfoRequest extends GamerInfoRequest {

        public AliGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> listener, RequestRunnable.IRequestFinishedListener requestFinishedListener) {
            super(activity, listener, requestFinishedListener);
        }

        @Override
        void execute() throws RemoteException {
            // Fails at once with 2001 when the delegate has no logged-in user, so no listener is
            // registered.
            if (!GameSdk.Delegate.isReady()) {
                postFailure(2001, "User is not logged in", new Bundle());
                return;
            }
            // The answer arrives asynchronously through this listener. onCode passes the SDK's
            // code straight through as the failure code.
            GameSdk.Delegate.registerListener(new ResultListener() {
                @Override
                public void onResult(DepositInfo data) {
                    // A response where data.isValid() is false is still reported as failure, code 100.
                    if (data.isValid()) {
                        GamerInfo gamer = new GamerInfo(data.getUserStrId(), data.getNick());
                        AliGamerInfoRequest.this.postSuccess(gamer);
                    } else {
                        AliGamerInfoRequest.this.postFailure(100, "User info is not available", new Bundle());
                    }
                }

                @Override
                public void onCode(int code) {
                    AliGamerInfoRequest.this.postFailure(code, "Error occurred while getting user info", new Bundle());
                }
            });
        }
    }

    /**
     * Gives GameSdk.init one fixed callback object while the real target is assigned later in
     * initialize. Each method forwards only when a delegate exists, so callbacks arriving before
     * then are dropped.
     */
    static class ForwardingAuthListener implements ResultCallback {
        private ResultCallback delegate;

        @Override
        public void onSuccess() {
            if (delegate != null) {
                delegate.onSuccess();
            }
        }

        @Override
        public void onStatus(int status) {
            if (delegate != null) {
                delegate.onStatus(status);
            }
        }

        @Override
        public void onFailure() {
            if (delegate != null) {
                delegate.onFailure();
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            if (delegate != null) {
                delegate.onError(errorCode, msg);
            }
        }
    }

    /**
     * Answers from the logged-in check.
     */
    class AuthCheckRequest extends SessionRequest {

        public AuthCheckRequest(Activity activity, final ResponseListener<Void> listener) {
            super(activity, listener, finishedListener);
        }

        @Override
        void execute() throws RemoteException {
            // Serves both login and session requests by reading only the delegate's ready state.
            // Success posts null because the response type is Void. Failure uses the same code and
            // text that initialize's callback reports.
            if (GameSdk.Delegate.isReady()) {
                postSuccess(null);
                return;
            }
            postFailure(2000, "No Auth Data", new Bundle());
        }
    }
}
