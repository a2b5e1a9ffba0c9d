/*
 * Connects the store facade's request types to the Xiaomi Game Center offline SDK. initialize
 * reads the app id, app key and product list from manifest metadata and builds forward and reverse
 * maps between store product IDs and the sanitized codes the SDK sees. Each create*Request method
 * except the session one wraps a concrete request in LoginThenRunnable, which ensures a Mi login
 * on the main thread before posting the wrapped request. Requests that call the SDK with
 * callbackHolder route its replies through one shared ForwardingCallback that holds one
 * ServerCallback at a time. finishedListener clears that callback and tells the queue processor,
 * under the shared lock, that the request is done.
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

import com.tallavik.store.sdk.metrics.MetricLogger;
import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class XiaomiRequestFactory extends RequestFactory {

    /**
     * Shared with requestProcessor and finishedListener, so clearing the callback and marking the
     * request finished happen as one step with respect to the processor's own locking.
     */
    private final Object lock = new Object();
    private final HandlerRequestQueueProcessor requestProcessor;
	
    /**
     * Store product ID to sanitized SDK code, filled by loadProductIds. Lookups of IDs not in the
     * metadata list return null.
     */
    private Map<String, String> productIdMap = new HashMap<String, String>();
	/**
	 * Sanitized SDK code back to store product ID, used when parsing products and receipts; codes
	 * missing here are dropped. If two IDs sanitize to the same code, the later one in the list
	 * wins.
	 */
	private Map<String, String> reverseProductIdMap = new HashMap<String, String>();
	
    /**
     * userId and username are set only after a successful Mi login. userId is copied into every
     * parsed Receipt.
     */
    String userId;
    String username;
    /**
     * Holds {"gamer":{"uuid":..,"username":..}} once logged in; a non-null value is what every
     * request here treats as logged in.
     */
    String gamerInfoJson;
    /**
     * Main-looper handler: LoginThenRunnable reposts itself and posts wrapped requests here, so
     * login checks and request execution run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Passed to each concrete request's super constructor and invoked when that request finishes.
     */
    private final RequestRunnable.IRequestFinishedListener finishedListener =
            new RequestRunnable.IRequestFinishedListener() {
                @Override
                public void onRequestFinished() {
                    synchronized (lock) {
                        // Clearing the callback first is what lets the next request's setCallback
                        // succeed instead of throwing "Request is currently in progress!".
                        callbackHolder.setCallback(null);
                        requestProcessor.markRequestFinished();
                    }
                }
            };

    XiaomiRequestFactory(StoreFacade storeFacade) {
        super(storeFacade);

        // mainHandler and lock are field initializers, so both are already set when the processor
        // is built here.
        requestProcessor = new HandlerRequestQueueProcessor(this, mainHandler, lock);
    }

    private String appId;
    private String appKey;
    
    @Override
    void initialize(Context applicationContext, Bundle metaData, IInitListener initListener) {
        // The metadata bundle must carry the app id, app key and the product id list read by
        // loadProductIds.
        appId = metaData.getString("tv.ouya.xiaomi_app_id");
        appKey = metaData.getString("tv.ouya.xiaomi_app_key");
        loadProductIds(metaData);

        MiAppInfo info = new MiAppInfo();
        info.setAppId(appId);
        info.setAppKey(appKey);
        // Offline category, matching the MiBuyInfoOffline and miUniPayOffline calls used for
        // purchases.
        info.setCategory(com.xiaomi.gamecenter.sdk.entry.ChannelType.offline);
        com.xiaomi.gamecenter.sdk.GameCenterClient.init(applicationContext, info);
        Bundle metricBundle = new Bundle();
        metricBundle.putString("xiaomi_app_id", appId);
        MetricLogger.getInstance().logMetric(null, "odk_xiaomi_mode", metricBundle);
        // Success is reported as soon as init returns; no SDK result is awaited here.
        initListener.onSuccess();
	}

	@Override
	void shutdown() {
	}

	/**
	 * Returns null for IDs that were not in the metadata product list.
	 */
	String getSanitizedProductId(String productId) {
	    return this.productIdMap.get(productId);
	}

    // Forwards SDK responses to the callback of the request currently in progress.
    private static class ForwardingCallback extends com.xiaomi.gamecenter.sdk.ResponseHandler {

        /**
         * At most one callback is held at a time; it is set by a request's execute and cleared by
         * finishedListener.
         */
        private ServerCallback callback = null;

        void setCallback(ServerCallback callback) {
            // Setting a non-null callback while one is held throws; setting null is always
            // allowed.
            if(callback!=null && this.callback!=null) {
                throw new RuntimeException("Request is currently in progress!");
            }
            this.callback = callback;
        }

        @Override
        protected void onSuccess(int code, JSONObject data) {
            // Replies that arrive while no callback is set are dropped.
            if(callback!=null) {
                callback.onSuccess(code, data);
            }
        }

        @Override
        protected void onFailure(int code, JSONObject data) {
            if(callback!=null) {
                callback.onError(code, data);
            }
        }

    }

    /**
     * The one handler instance passed to every SDK call that reports through ServerCallback.
     */
    ForwardingCallback callbackHolder = new ForwardingCallback();

    /**
     * messageType carries the SDK response code, which the request callbacks check and pass on as
     * error codes.
     */
    interface ServerCallback {

        void onSuccess(int messageType, JSONObject response);
        void onError(int messageType, JSONObject response);

    }

    // Logs in to the Mi account if needed, then posts the wrapped request.
    private static class LoginThenRunnable<T> extends RequestRunnable {
    	
        /**
         * Static, so shared by every factory instance: holds the runnable that currently owns the
         * login attempt, while others repost themselves until it is released.
         */
        private static Object activeLoginRequest = null;
    	/**
    	 * Guards the check-and-claim of activeLoginRequest, so only one runnable starts miLogin.
    	 */
    	private static final Object loginLock = new Object();

        private final XiaomiRequestFactory owner;
        private final RequestRunnable<T> wrapped;
        private final Activity activity;
        private final StoreFacade facade;

        public LoginThenRunnable(XiaomiRequestFactory owner, StoreFacade facade, Activity activity, RequestRunnable<T> wrapped) {
            // Both super arguments are null; results are delivered through the wrapped request's
            // own post* methods.
            super(null, null);
            this.owner = owner;
            this.wrapped = wrapped;
            this.activity = activity;
            this.facade = facade;
        }

        /**
         * Puts this runnable back at the end of the main-thread queue, so the check runs again on
         * a later pass.
         */
        private void repost() {
            owner.mainHandler.post(this);
        }

        @Override
        public void execute() {
            // While login is disabled or another runnable owns the login, this keeps reposting,
            // polling through the handler rather than blocking.
            if(!facade.loginEnabled || (activeLoginRequest!=null && activeLoginRequest!=this)) {
                // repost self in case another login request started or login is disabled.
                repost();
                return;
            }
            // Not logged in: claim the login slot and start miLogin, or wait if someone else
            // claimed it first.
            if(owner.gamerInfoJson==null) {
                synchronized(loginLock) {
                    // Checked again under loginLock because another runnable may have claimed the
                    // slot after the unlocked check above.
                    if(activeLoginRequest==null) {
                        activeLoginRequest = this;
                        com.xiaomi.gamecenter.sdk.GameCenterClient.getInstance().miLogin(activity, new com.xiaomi.gamecenter.sdk.LoginProcessListener() {
                            @Override
                            public void finishLoginProcess(int code, MiAccountInfo info) {
                                // Code 0 is the success path; the other branches release the slot
                                // and report to the wrapped request without running it.
                                if(0 == code) {
                                    owner.userId = info.getUid().toString();
                                    owner.username = info.getNickName();

                                    JSONObject gamerInfo = new JSONObject();
                                    try {
                                        // Builds the exact shape that GetGamerInfoRequest parses
                                        // back out.
                                        gamerInfo.put("uuid", owner.userId);
                                        gamerInfo.put("username", owner.username);
                                        JSONObject obj = new JSONObject();
                                        obj.put("gamer", gamerInfo);
                                        owner.gamerInfoJson = obj.toString();
                                    } catch (JSONException e) {
                                        owner.gamerInfoJson = null;
                                    }
                                    // Reposting instead of posting wrapped directly sends the next
                                    // run through the logged-in branch, which posts wrapped and
                                    // releases the slot.
                                    repost();
                                } else if(code == -12) {
                                    // User cancelled the login
                                    wrapped.postCancel();
                                    // Releasing the slot lets waiting runnables proceed; each then
                                    // finds gamerInfoJson still null and attempts its own login.
                                    activeLoginRequest = null;
                                } else if (code == -102 || code == -103) {
                                    // Codes -102 and -103 get a specific message; any other
                                    // non-zero code is reported as unknown, and the raw code is
                                    // passed on in both cases.
                                    wrapped.postFailure(code, "Unable to login to Mi account", null);
                                    activeLoginRequest = null;
                                } else {
                                    wrapped.postFailure(code, "Unknown error", null);
                                    activeLoginRequest = null;
                                }
                            }
                        });
                        return;
                    }
                    // Another runnable owns the login, so retry on a later pass.
                    repost();
                }
            } else {
                // By the check at the top, the slot is either empty or held by this runnable, so
                // clearing it only releases this runnable's own claim.
                owner.mainHandler.post(wrapped);
                activeLoginRequest = null;
            }
        }

    }

    <T> Runnable wrapRequest(Activity activity, RequestRunnable<T> request) {
        // Every request returned by the create methods goes through this wrapper, so none runs
        // before login.
        return new LoginThenRunnable<T>(this, facade, activity, request);
    }

    @Override
    Runnable createProductListRequest(Activity activity, String[] productIds, ResponseListener<List<Product>> listener) {
        return wrapRequest(activity, new GetProductsRequest(activity, productIds, listener));
    }

    @Override
    Runnable createGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> listener) {
        return wrapRequest(activity, new GetGamerInfoRequest(activity, listener));
    }

    @Override
    Runnable createLoginRequest(Activity activity, ResponseListener<Void> listener) {
    	return wrapRequest(activity, new CheckLoginRequest(activity, listener));
    }
    
	@Override
	Runnable createSessionRequest(Activity activity, ResponseListener<Void> listener) {
		// No session request exists for this store; callers receive null.
		return null;
	}
    
    @Override
    Runnable createPurchaseRequest(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> listener) {
    	return wrapRequest(activity, new XiaomiPurchaseRequest(activity, purchasable, listener));
    }

    @Override
    Runnable createReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> listener) {
    	return wrapRequest(activity, new GetPurchasesRequest(activity, listener));
    }

    @Override
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Purchases here report through a PayProcessListener, not onActivityResult, so no result
        // is consumed.
        return false;
    }

    @Override
    RequestQueueProcessor getQueueProcessor() {
        return requestProcessor;
    }

    // Product Id conversion functions
    private void loadProductIds(Bundle metaData) {
    	// Cleared first so a repeated initialize drops IDs from an earlier product list.
    	this.productIdMap.clear();
    	this.reverseProductIdMap.clear();
        // getStringArray yields null when the key is absent, so the list must be present for this
        // loop to run.
        for(String productId : metaData.getStringArray("tv.ouya.product_id_list")) {
            String productIdHash = sanitizeProductId(productId);
            this.productIdMap.put(productId, productIdHash);
            this.reverseProductIdMap.put(productIdHash, productId);
        }
    }

    private String sanitizeProductId(String productId) {
        // Delegates to the inherited truncateWithHash. The reverse map only round-trips if the
        // results are distinct for distinct IDs.
        return truncateWithHash(productId, "O", 40, "[^A-Za-z0-9._]", ".");
    }

    private class GetProductsRequest extends RequestFactory.ProductListRequest {

    	/**
    	 * Holds sanitized codes only for requested IDs that are in the metadata list; unknown IDs
    	 * are left out, so the array sent may be empty.
    	 */
    	private JSONArray productCodes;
    	
    	public GetProductsRequest(Activity activity, String[] productIds, ResponseListener<List<Product>> listener) {
    		super(activity, productIds, listener, finishedListener);
    		productCodes = new JSONArray();
    		for (String productId : productIds) {
    			String productCode = getSanitizedProductId(productId);
    			if (productCode != null) {
    				productCodes.put(productCode);
    			}
    		}
    	}
    	@Override
    	void execute() throws RemoteException {
    		// The callback must be in place before the SDK call so the reply has a target; this
    		// throws if another request's callback is still held.
    		callbackHolder.setCallback(productCallback);
            com.xiaomi.gamecenter.sdk.GameCenterClient.getInstance().getProducts(activity, productCodes, callbackHolder);
    	}
    	
        private ServerCallback productCallback = new ServerCallback() {
            @Override
            public void onSuccess(int messageType, JSONObject response) {
                if(null != response) {
                    List<Product> products = new ArrayList<Product>();
                    // A missing "products" array fails the request with 3002, while an empty one
                    // delivers an empty list.
                    JSONArray productJsonArray = response.optJSONArray("products");
                    if(productJsonArray!=null) {
                        int length = productJsonArray.length();
                        try {
                            for(int i = 0; i < length; ++i) {
                                JSONObject productJson = productJsonArray.optJSONObject(i);
                                // Null entries and unknown product codes come back as null and are
                                // skipped, not treated as errors.
                                Product product = parseProduct(productJson);
                                if(product != null) {
                                    products.add(product);
                                }
                            }
                            deliverProducts(products);
                        } catch(NumberFormatException nfe) {
                            postFailure(3002, nfe.getMessage(), null);
                        }
                    } else {
                        postFailure(3002, "No products returned from server", null);
                    }
                } else {
                    postFailure(3002, "General Error", null);
                }
            }

            @Override
            public void onError(int messageType, JSONObject error) {
                Log.e("OUYA-XRF", "getProducts onError received code: " + messageType + (error != null ? " - " + error.toString() : ""));
                // The SDK's response code becomes the error code passed to the listener.
                postFailure(messageType, "General Error: " + messageType, null);
            }

        };

		private Product parseProduct(JSONObject productJson) throws NumberFormatException {

            if(productJson==null) {
                Log.w("OUYA-XRF", "Product JSON was null");
                return null;
            }

            // optString gives "" when the field is missing; "" is not a key in the reverse map, so
            // such a product is skipped.
            String sanitizedProdId = productJson.optString("productCode");
            if(!reverseProductIdMap.containsKey(sanitizedProdId)) {
                Log.w("OUYA-XRF", "Unable to purchase " + sanitizedProdId + " - unknown product ID.");
                return null;
            }
            String productId = reverseProductIdMap.get(sanitizedProdId);

            String type = productJson.optString("type");
            String name = productJson.optString("name");
            String desc = productJson.optString("description");
            String priceCurrencyCode = productJson.optString("currencyCode");
            String priceInDecimal = productJson.optString("price");

            // Type matching ignores case; any other value, including a missing one, maps to
            // UNKNOWN.
            Product.Type localType = Product.Type.UNKNOWN;
            if("consumable".equalsIgnoreCase(type)) {
                localType = Product.Type.CONSUMABLE;
            } else if("entitlement".equalsIgnoreCase(type)) {
                localType = Product.Type.ENTITLEMENT;
            } else if ("subscription".equalsIgnoreCase(type)) {
                localType = Product.Type.SUBSCRIPTION;
            }
            // For example "6.00" parses to 6.0. A missing price gives "", which throws
            // NumberFormatException and is caught in onSuccess.
            Double price = Double.parseDouble(priceInDecimal);

            // The parsed price fills two of the Product arguments; the numeric arguments between
            // them are fixed at 0 and 0.0.
            return new Product(
                    productId,
                    name,
                    0,
                    price,
                    priceCurrencyCode,
                    price,
                    0.0,
                    desc,
                    null,
                    localType);
        }

        /**
         * Calls super.postSuccess directly. Because postSuccess(Object) is overridden to call back
         * into this method, calling this.postSuccess here would recurse.
         */
        public void deliverProducts(List<Product> products) {
            super.postSuccess(products);
        }

        @Override
        public void postFailure(int errorCode, String errorMessage, Bundle optionalData) {
            super.postFailure(errorCode, errorMessage, optionalData);
        }

        @Override
        public void postCancel() {
            super.postCancel();
        }

        @Override
        public void postSuccess(Object result) {
            deliverProducts((List<Product>)result);
        }
    }

    private class GetGamerInfoRequest extends RequestFactory.GamerInfoRequest {

        public GetGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> listener) {
            super(activity, listener, finishedListener);
        }

        @Override
        void execute() throws RemoteException {
            // Reads only the cached login data, with no SDK call, so callbackHolder is never set
            // by this request.
            if(gamerInfoJson!=null) {
                try {
                    JSONObject obj = new JSONObject(gamerInfoJson);
                    JSONObject gamer = obj.getJSONObject("gamer");
                    // Missing uuid or username fields become empty strings instead of failing.
                    String uuid = gamer.optString("uuid", "");
                    String username = gamer.optString("username", "");
                    deliverGamerInfo(new GamerInfo(uuid, username));
                } catch (JSONException e) {
                    Log.e("OUYA-XRF", "Exception parsing gamer info", e);
                     postFailure(-1, e.getMessage(), null);
                }
            } else {
                postFailure(-1, "Not logged in", null);
            }
        }

        public void deliverGamerInfo(GamerInfo gamerInfo) {
            super.postSuccess(gamerInfo);
        }

        @Override
        public void postFailure(int errorCode, String errorMessage, Bundle optionalData) {
            super.postFailure(errorCode, errorMessage, optionalData);
        }

        @Override
        public void postCancel() {
            super.postCancel();
        }

        @Override
        public void postSuccess(Object result) {
            deliverGamerInfo((GamerInfo)result);
        }

    }

    private class CheckLoginRequest extends RequestFactory.UserLoginRequest {

        public CheckLoginRequest(Activity activity, ResponseListener<Void> listener) {
            super(activity, listener, finishedListener);
        }

        @Override
        void execute() throws RemoteException {
            // The wrapper posts this only once gamerInfoJson was non-null; failure 2000 covers its
            // being null when this runs. No login is started here.
            if(gamerInfoJson !=null) {
                deliverResult(null);
            } else {
                postFailure(2000, "Not logged in", null);
            }
        }

        public void deliverResult(Void ignored) {
            super.postSuccess(ignored);
        }

        @Override
        public void postFailure(int errorCode, String errorMessage, Bundle optionalData) {
            super.postFailure(errorCode, errorMessage, optionalData);
        }

        @Override
        public void postCancel() {
            super.postCancel();
        }

        @Override
        public void postSuccess(Object result) {
            deliverResult((Void)result);
        }

    }
    
    private class XiaomiPurchaseRequest extends RequestFactory.PurchaseRequest {
    	
    	/**
    	 * Taken from the purchasable at construction and used both as the SDK order id and in the
    	 * PurchaseResult.
    	 */
    	final String orderId;
    	
        XiaomiPurchaseRequest(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> listener) {
            super(activity, purchasable, listener, finishedListener);
    		this.orderId = purchasable.getOrderId();
        }

		@Override
		void execute() throws RemoteException {
			// The SDK receives the sanitized code; IDs not in the metadata list fail with -1
			// before any SDK call.
			String productId = productIdMap.get(purchasable.getProductId());
			
	        if(productId==null) {
	        	postFailure(-1, "Unknown product: " + purchasable.getProductId(), null);
	        	return;
	        }

	        MiBuyInfoOffline  miBuyInfo = new MiBuyInfoOffline();
	        miBuyInfo.setOrderId(orderId);
	        miBuyInfo.setProductId(productId);
	        // One unit is bought per request.
	        miBuyInfo.setAmount(1);

	        // Uses its own PayProcessListener instead of callbackHolder, so ForwardingCallback
	        // stays unset during a purchase.
	        com.xiaomi.gamecenter.sdk.GameCenterClient.getInstance().miUniPayOffline(activity, miBuyInfo, new com.xiaomi.gamecenter.sdk.PayProcessListener() {

				@Override
				public void finishPayProcess(int resultCode) {
			        // Metric bundle filled for every outcome; the "result" key is added by the
			        // switch below.
			        Bundle bundle = new Bundle();
			        bundle.putString("package_name", activity.getApplicationContext().getPackageName());
			        bundle.putString("activity", activity.getComponentName().getClassName());
			        bundle.putString("product_name", purchasable.getProductId());
			        bundle.putString("result_code", Integer.toString(resultCode));
			        switch (resultCode)
					{
						// Result codes 0 and -18005 are both handled as success, and the raw code
						// is kept in the PurchaseResult.
						case 0:
						case -18005:
						{
							PurchaseResult purchaseResult = new PurchaseResult(resultCode, orderId, purchasable.getProductId());
                            deliverPurchaseResult(purchaseResult);
                            bundle.putString("result", "success");
			                break;
						}
			            // -18004 is reported as a cancel, not as a failure.
			            case -18004:
						{
                            bundle.putString("result", "cancel");
							postCancel();
			                break;
						}
						// Any other code is a failure carrying the SDK code.
						default:
						{
                            bundle.putString("result", "failure");
							postFailure(resultCode, "An error occurred", null);
			                break;
						}
 					}
                    // Logged after the listener has been notified, whatever the outcome.
                    MetricLogger.getInstance().logMetric(null, "odk_purchase_result", bundle);
				}

	        });
		}

        public void deliverPurchaseResult(PurchaseResult result) {
            super.postSuccess(result);
        }

        @Override
        public void postFailure(int errorCode, String errorMessage, Bundle optionalData) {
            super.postFailure(errorCode, errorMessage, optionalData);
        }

        @Override
        public void postCancel() {
            super.postCancel();
        }

        @Override
        public void postSuccess(Object result) {
            deliverPurchaseResult((PurchaseResult)result);
        }

    }

    private class GetPurchasesRequest extends RequestFactory.ReceiptsRequest {

        private ServerCallback callback = new ServerCallback() {
            @Override
            public void onSuccess(int messageType, JSONObject response) {
                List<Receipt> receipts = new ArrayList<Receipt>();
                // Code 1008 on success delivers an empty list and ignores the response body.
                if(messageType==1008) {
                    deliverReceipts(receipts);
                    return;
                }
                if(null != response) {
                    // A missing "purchases" array fails with 3002, while an empty array delivers
                    // an empty list.
                    JSONArray receiptArray = response.optJSONArray("purchases");
                    if(receiptArray!=null) {
                        int length = receiptArray.length();
                        try {
                            for(int i = 0; i < length; ++i) {
                                JSONObject receiptJson = receiptArray.optJSONObject(i);
                                Receipt receipt = parseReceipt(receiptJson);
                                if(receipt!=null) {
                                    receipts.add(receipt);
                                }
                            }
                            deliverReceipts(receipts);
                        } catch (ParseException e) {
                            postFailure(3002, e.getMessage(), null);
                        } catch (JSONException e) {
                            postFailure(3002, e.getMessage(), null);
                        }
                    } else {
                        postFailure(3002, "Server did not return purchase list", null);
                    }
                } else {
                    postFailure(3002, "General error", null);
                }
            }

            @Override
            public void onError(int messageType, JSONObject error) {
                // Code 1008 also counts as an empty receipt list when it arrives as an error.
                if(messageType==1008) {
                    List<Receipt> receipts = new ArrayList<Receipt>();
                    deliverReceipts(receipts);
                    return;
                }
                Log.e("OUYA-XRF", "getPurchases onError received code: " + messageType);
                postFailure(messageType, "General Error: " + messageType, null);
            }

        };

        GetPurchasesRequest(Activity activity, ResponseListener<Collection<Receipt>> listener) {
            super(activity, listener, finishedListener);
        }

        @Override
        void execute() throws RemoteException {
            // Same order as the product request: set the callback, then call the SDK.
            callbackHolder.setCallback(callback);
            com.xiaomi.gamecenter.sdk.GameCenterClient.getInstance().getPurchases(activity, callbackHolder);
        }

        private Receipt parseReceipt(JSONObject receiptJson) throws JSONException, ParseException {

            if(receiptJson==null) {
                Log.w("OUYA-XRF", "Receipt object is null");
                return null;
            }

            Date purchaseDate = null;
            // getLong is read as epoch milliseconds by Date; without the field purchaseDate stays
            // null.
            if(receiptJson.has("purchaseDate")) {
                purchaseDate = new Date(receiptJson.getLong("purchaseDate"));
            }

            // Every receipt gets a cancellation date of epoch zero.
            Date cancellationDate = new Date();
            cancellationDate.setTime(0);

    		String productCode = receiptJson.optString("productCode");

            // Receipts whose product code is not in the metadata product list are skipped, not
            // errors.
            String productId = reverseProductIdMap.get(productCode);

            if(productId==null) {
                Log.w("OUYA-XRF", "Found receipt for non-OUYA product " + productCode + ".  Ignoring.");
                return null;
            }

            // getString throws JSONException when orderId is missing, which fails the whole
            // receipt request.
            String uuid = receiptJson.getString("orderId");
            // Currency defaults to "USD"; the Receipt gets 0 for priceInCents and 0.0 for price
            // when those fields are missing.
            String currency = receiptJson.optString("currencyCode", "USD");

            return new Receipt(
                    productId,
                    receiptJson.optInt("priceInCents", 0),
                    purchaseDate,
                    cancellationDate,
                    userId,
                    uuid,
                    receiptJson.optDouble("price", 0.0),
                    currency
            );

        }

        public void deliverReceipts(Collection<Receipt> receipts) {
            super.postSuccess(receipts);
        }

        @Override
        public void postFailure(int errorCode, String errorMessage, Bundle optionalData) {
            super.postFailure(errorCode, errorMessage, optionalData);
        }

        @Override
        public void postCancel() {
            super.postCancel();
        }

        @Override
        public void postSuccess(Object result) {
            deliverReceipts((Collection<Receipt>)result);
        }

    }

}
