/*
 * Base for platform backends: a subclass builds Runnable requests for login, session, gamer info,
 * product list, purchase and receipts, each paired with a typed ResponseListener, and exposes a
 * RequestQueueProcessor that holds those requests with a Handler on the main looper. The nested
 * abstract request classes only fix each request's result type and a purpose string handed to
 * RequestRunnable, and keep the Activity and inputs for subclasses to use. The StoreFacade given
 * at construction is shared by every request a factory builds.
 */
package com.tallavik.store.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;

import java.util.Collection;
import java.util.List;
import java.util.zip.CRC32;

abstract class RequestFactory {
    /**
     * Final and set once, so all requests from one factory see the same facade.
     */
    protected final StoreFacade facade;
    RequestFactory(StoreFacade facade) {
        this.facade = facade;
    }

    abstract void initialize(Context context, Bundle config, IInitListener listener);
    abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    abstract RequestQueueProcessor getQueueProcessor();
    abstract void shutdown();
    /**
     * Default for platforms without a test mode: it always throws, so only subclasses that
     * override it can return a request.
     */
    Runnable createTestModeRequest() {throw new RuntimeException("Test mode is not supported on this platform");}
    abstract Runnable createLoginRequest(Activity activity, ResponseListener<Void> responseListener);
    abstract Runnable createSessionRequest(Activity activity, ResponseListener<Void> responseListener);
    abstract Runnable createGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> responseListener);
    abstract Runnable createProductListRequest(Activity activity, String[] productIdentifiers, ResponseListener<List<Product>> responseListener);
    abstract Runnable createPurchaseRequest(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> responseListener);
    abstract Runnable createReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> responseListener);

    /**
     * Reports the outcome of initialize as either success or an error code with a message.
     */
    public static interface IInitListener {
        void onSuccess();
        void onError(int errorCode, String errorMessage);
    }

    // Prefixes the sanitized value with the header; values that would exceed maxLength
    // keep their start and end with a CRC32 hex checksum in between.
    protected String truncateWithHash(String extra, String header, int maxLength, String replaceRegex, String replaceValue) {
        // Stays null for a null or empty extra, so the header is never returned on its own.
        String sanitizedExtra =null;
        if(extra != null && !extra.isEmpty()) {
            // Matches are replaced before the length check, so the limit applies to the sanitized
            // text.
            sanitizedExtra = extra.replaceAll(replaceRegex, replaceValue);
            StringBuilder sb = new StringBuilder();
            sb.append(header);
            // The header counts toward maxLength.
            if( sanitizedExtra.length() + sb.length() <= maxLength) {

                sb.append(sanitizedExtra);

            } else {

                CRC32 crc32 = new CRC32();
                // getBytes uses the platform default charset, so for non-ASCII text the checksum
                // depends on that charset.
                crc32.update(sanitizedExtra.getBytes());
                long checksumValue = crc32.getValue();
                // toHexString drops leading zeros, so the checksum can be shorter than the eight
                // characters reserved for it below.
                String checksumString = Long.toHexString(checksumValue);
                // Example: maxLength 21 gives subSize (21-8)/2 = 6 and lastHalfSubSize 7; with a
                // 3-character header the tail is 7-3 = 4 characters, so the result is 3+6+8+4 = 21
                // when the checksum has eight digits.
                int subSize = (maxLength-8)/2;
                int lastHalfSubSize = subSize;
                // When maxLength is odd, the leftover character goes to the tail.
                if( maxLength%2 != 0) {
                    lastHalfSubSize += 1;
                }


                // subSize must not be negative, so a maxLength below 8 makes this substring throw.
                String beginning = sanitizedExtra.substring(0, subSize);
                // Only the tail is shortened by the header length, which keeps the total within
                // maxLength; a header longer than lastHalfSubSize pushes the start index past the
                // end, and substring then throws.
                String end = sanitizedExtra.substring(sanitizedExtra.length()-(lastHalfSubSize-sb.length()), sanitizedExtra.length());

                sb.append(beginning);
                sb.append(checksumString);
                sb.append(end);

            }

            sanitizedExtra = sb.toString();
        }
        return sanitizedExtra;
    }

    /**
     * The Handler is bound to the main looper no matter which thread builds the processor, so
     * anything posted to it runs on the UI thread.
     */
    public abstract static class RequestQueueProcessor {
        protected final RequestFactory factory;
        protected final Handler handler;
        public RequestQueueProcessor(final RequestFactory factory) {
            this.factory = factory;
            this.handler = new Handler(Looper.getMainLooper());
        }
        public abstract boolean isProcessingRequests();
        public abstract void processRequests(boolean sdkCallback);
        public abstract void processAllRequests();
        protected abstract void processRequest(Runnable request);
        public abstract void addToQueue(final Runnable request);
        public abstract void clearQueue();
    }

    /**
     * Keeps the item to buy; the constructor without a finish listener passes null.
     */
    static abstract class PurchaseRequest extends ActivityRequest<PurchaseResult> {
        protected final Purchasable purchasable;

        public PurchaseRequest(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> responseListener, IRequestFinishedListener finishListener) {
            super(activity, responseListener, "purchasing", finishListener);
            this.purchasable = purchasable;
        }

        PurchaseRequest(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> responseListener) {
            this(activity, purchasable, responseListener, null);
        }
    }

    /**
     * Receipts need no input beyond the Activity and listener; the shorter constructor passes a
     * null finish listener.
     */
    static abstract class ReceiptsRequest extends ActivityRequest<Collection<Receipt>> {

        ReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> responseListener, IRequestFinishedListener finishListener) {
            super(activity, responseListener, "fetching receipts", finishListener);
        }

        ReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> responseListener) {
            this(activity, responseListener, null);
        }
    }

    /**
     * Stores the caller's array reference rather than a copy, so later edits to that array are
     * visible to the request.
     */
    static abstract class ProductListRequest extends ActivityRequest<List<Product>> {
        protected final String[] productIds;
        public ProductListRequest(Activity activity, String[] productIds, ResponseListener<List<Product>> responseListener, IRequestFinishedListener finishListener) {
            super(activity, responseListener, "fetching product list", finishListener);
            this.productIds = productIds;
        }

        ProductListRequest(Activity activity, String[] productIds, ResponseListener<List<Product>> responseListener) {
            this(activity, productIds, responseListener, null);
        }
    }

    /**
     * The shorter constructor passes a null finish listener.
     */
    static abstract class GamerInfoRequest extends ActivityRequest<GamerInfo> {

        public GamerInfoRequest(Activity activity, ResponseListener<GamerInfo> responseListener, IRequestFinishedListener finishListener) {
            super(activity, responseListener, "fetching gamer info", finishListener);
        }

        GamerInfoRequest(Activity activity, ResponseListener<GamerInfo> responseListener) {
            this(activity, responseListener, null);
        }
    }

    /**
     * Uses the same purpose text as UserLoginRequest, so the purpose alone does not tell the two
     * apart.
     */
    static abstract class SessionRequest extends ActivityRequest<Void> {
        public SessionRequest(Activity activity, ResponseListener<Void> responseListener, IRequestFinishedListener finishListener) {
            super(activity, responseListener, "requesting login", finishListener);
        }

        SessionRequest(Activity activity, ResponseListener<Void> responseListener) {
            this(activity, responseListener, null);
        }
    }
    /**
     * The shorter constructor passes a null finish listener, as the other request types do.
     */
    static abstract class UserLoginRequest extends ActivityRequest<Void> {
        public UserLoginRequest(Activity activity, ResponseListener<Void> responseListener, IRequestFinishedListener finishListener) {
            super(activity, responseListener, "requesting login", finishListener);
        }

        UserLoginRequest(Activity activity, ResponseListener<Void> responseListener) {
            this(activity, responseListener, null);
        }
    }
    /**
     * Adds the Activity each concrete request runs against; the field is not final, so subclasses
     * can replace it.
     */
    static abstract class ActivityRequest<T> extends RequestRunnable<T> {
        protected Activity activity;

        public ActivityRequest(Activity activity, ResponseListener<T> responseListener, String purpose, IRequestFinishedListener finishListener) {
            super(responseListener, purpose, finishListener);
            this.activity = activity;
        }
    }
}
