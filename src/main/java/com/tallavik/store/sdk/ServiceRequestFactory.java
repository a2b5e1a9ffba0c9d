/*
 * Sends store requests to a remote IAP service reached by binding to a fixed component, and queues
 * them until the binder arrives. bindToService starts the bind, and serviceConnection records the
 * service and switches queue processing on or off; lock guards service and bindPending. Each
 * request's performRequest calls the service, or for purchases launches an activity, and wraps
 * listeners in binder objects so results can come back across processes. Receipt and purchase
 * responses are decrypted with the public key given at construction, then checked, filtered or
 * sorted before being posted to the caller.
 */
package com.tallavik.store.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tallavik.store.sdk.accounts.LoginRequest;
import com.tallavik.store.sdk.internal.GamerInfoListenerBinder;
import com.tallavik.store.sdk.internal.IIapServiceDefinition;
import com.tallavik.store.sdk.internal.IStringListener;
import com.tallavik.store.sdk.internal.IVoidListener;
import com.tallavik.store.sdk.internal.ParcelableBinderWrapper;
import com.tallavik.store.sdk.internal.ProductListListenerBinder;
import com.tallavik.store.sdk.internal.StringListenerBinder;
import com.tallavik.store.sdk.internal.VoidListenerBinder;
import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServiceRequestFactory extends RequestFactory {
    /**
     * Guards service, bindPending and context, which the binder callbacks, the queue and shutdown
     * all share.
     */
    private final Object lock = new Object();
    private IIapServiceDefinition service;
    /**
     * True from a successful bindService call until a connection callback fires or shutdown runs.
     * While it is true, a second bind cannot start.
     */
    private boolean bindPending = false;
    private Context context;
    private final PublicKey publicKey;
    private final ServiceRequestQueue requestQueue;
    private final String developerId;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            synchronized(lock) {
                // Converts the raw binder into the typed interface. ServiceRequestQueue dispatches
                // only while service is non-null, so queued requests can run from here on.
                service = IIapServiceDefinition.Stub.asInterface(serviceBinder);
                bindPending = false;
                requestQueue.processRequests(true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized(lock) {
                // Processing stops first, then the service and the pending flag are reset, all
                // while holding the lock.
                requestQueue.processRequests(false);
                service = null;
                bindPending = false;
            }
        }
    };

    public ServiceRequestFactory(StoreFacade facade, String developerId, PublicKey publicKey) {
        super(facade);
        this.requestQueue = new ServiceRequestQueue();
        this.developerId = developerId;
        this.publicKey = publicKey;
    }

    // Holds requests back in the queue until the IAP service is connected.
    private class ServiceRequestQueue extends SyncRequestQueueProcessor {
        ServiceRequestQueue() {
            super(ServiceRequestFactory.this);
        }
        
        @Override
        protected void processRequest(Runnable r) {
            // Each dispatch first ensures that a bind exists or is pending. If bindService failed,
            // the request is not kept and the caller gets a RuntimeException.
            if (!bindToService(context)) {
                throw new RuntimeException("Unable to process requests.");
            }
            // While still connecting, the request goes back into the queue to wait;
            // onServiceConnected later turns processing back on.
            if (service == null) {
                addToQueue(r);
            } else {
                super.processRequest(r);
            }
        }
    }

    // Starts binding if neither bound nor binding; true while bound or bind is pending.
    private boolean bindToService(Context context) {
        synchronized(lock) {
            // A bind starts only when the service is neither connected nor already binding, so
            // repeated calls during the wait do not issue duplicate binds.
            if (service == null && !bindPending) {
                Intent intent = new Intent();
                intent.setClassName("tv.ouya", "com.tallavik.store.service.iap.RazerIapService");
                // bindService is false where the service is absent: no bind is pending then.
                bindPending = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                // The context is kept for later dispatches and for unbinding in shutdown.
                this.context = context;
            }
        }
        // Example: the first call, with the service present, sets bindPending to true and returns
        // true. A call after onServiceConnected sees a non-null service and returns true without
        // binding again.
        return service != null || bindPending;
    }

    @Override
    void initialize(Context context, Bundle extras, IInitListener listener) {
        boolean isAvailable = bindToService(context);
        if (listener != null) {
            if (isAvailable) {
                // On success, requests queued earlier are dropped so the queue starts empty.
                requestQueue.clearQueue();
                listener.onSuccess();
            } else {
                // A null listener skips both outcomes, but the bind attempt above still happens.
                listener.onError(3003, "OUYA Framework is not available.");
            }
        }
    }

    @Override
    void shutdown() {
        synchronized (lock) {
            // A null context means no bind has been attempted since construction or the last
            // shutdown, so there is nothing to undo.
            if (context != null) {
                // Processing stops and the queue is emptied before unbinding. The fields are then
                // reset so that a later bindToService starts a fresh bind.
                requestQueue.processRequests(false);
                requestQueue.clearQueue();
                context.unbindService(serviceConnection);
                bindPending = false;
                service = null;
                context = null;
            }
        }
    }

    /**
     * The new* creators return the concrete request types. The Runnable overrides
     * below delegate to them.
     */
    RequestFactory.ProductListRequest newProductListRequest(Activity activity, String[] ids, ResponseListener<List<Product>> listener) {
        // The developer id is captured here and sent with the product query.
        return new ProductListRequest(developerId, activity, ids, listener);
    }
    
   
    RequestFactory.GamerInfoRequest newGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> listener) {
        return new GamerInfoRequest(activity, listener);
    }
    

    UserLoginRequest newLoginRequest(Activity activity, ResponseListener<Void> listener) {
    	return new LoginRequestTask(activity, listener);
	}
    
    SessionRequest newIsLoggedInRequest(Activity activity, ResponseListener<Void> listener) {
    	return new IsLoggedInRequest(activity, listener);
    }
    

    @Override
    Runnable createPurchaseRequest(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> listener) {
        return this.new PurchaseRequest(activity, purchasable, listener);
    }

    @Override
    Runnable createReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> listener) {
    	return this.new ReceiptsRequest(activity, listener);
    }

    @Override
    Runnable createTestModeRequest() {
        return this.new SetTestModeRequest();
    }

    @Override
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    RequestQueueProcessor getQueueProcessor() {
        return requestQueue;
    }

    @Override
    Runnable createSessionRequest(Activity activity, ResponseListener<Void> listener) {
        return newIsLoggedInRequest(activity, listener);
    }

    @Override
    Runnable createLoginRequest(Activity activity, ResponseListener<Void> listener) {
        return newLoginRequest(activity, listener);
    }

    @Override
    Runnable createGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> listener) {
        return newGamerInfoRequest(activity, listener);
    }

    @Override
    Runnable createProductListRequest(Activity activity, String[] ids, ResponseListener<List<Product>> listener) {
        return newProductListRequest(activity, ids, listener);
    }

    private class ProductListRequest extends RequestFactory.ProductListRequest {
        private final String developerId;

        public ProductListRequest(String developerId, Activity activity, String[] productIds, ResponseListener<List<Product>> listener) {
        	super(activity, productIds, listener);
            this.developerId = developerId;
        }
                
		@Override
		void performRequest() throws RemoteException {
            ProductListListenerBinder binder = new ProductListListenerBinder(listener);
            // The binder wrapper lets the remote service deliver the product list to listener.
            service.requestProductListForVersionFilteredByString(developerId, 6, productIds, binder);
		}
    }
    
    private class GamerInfoRequest extends RequestFactory.GamerInfoRequest {
    	private IStringListener stringListener;

		public GamerInfoRequest(Activity activity,
				ResponseListener<GamerInfo> listener) {
			super(activity, listener);
            // Wrapped once at construction so performRequest can pass it straight to the service.
            stringListener = new GamerInfoListenerBinder(listener);

		}

		@Override
		void performRequest() throws RemoteException {
            // Uses the factory's developerId field, since this inner class has none of its own.
            service.requestGamerInfo(developerId, stringListener);
		}
    };
    
    private class LoginRequestTask extends RequestFactory.UserLoginRequest {

		public LoginRequestTask(Activity activity,
				ResponseListener<Void> listener) {
			super(activity, listener);
		}

		@Override
		void performRequest() throws RemoteException {
            // Goes through LoginRequest with the developer id instead of the bound service, so
            // service is not read here.
            new LoginRequest(developerId).sendRequest(this.activity, this.listener);
		}
	   
    }
    
    private class IsLoggedInRequest extends RequestFactory.SessionRequest {
    	private IVoidListener voidListener;

		public IsLoggedInRequest(Activity activity, ResponseListener<Void> listener) {
			super(activity, listener);
			voidListener = new VoidListenerBinder(listener);
		}

		@Override
		void performRequest() throws RemoteException {
			// The result arrives on voidListener, which wraps the caller's listener.
			service.isLoggedIn(voidListener);
		}
    };

    private class ReceiptsRequest extends RequestFactory.ReceiptsRequest {
		ReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> listener) {
			super(activity, listener);
		}
		
		/**
		 * Decrypts one receipt entry into receipts. It returns the exception instead of throwing,
		 * or null on success, and the caller stops at the first non-null result.
		 */
		private Exception parseReceipt(EncryptionHelper helper, JSONObject obj, List<Receipt> receipts) {
           Exception exception = null;
           try {
        	   receipts.addAll(helper.decryptReceiptResponse(obj, publicKey));
           } catch (GeneralSecurityException ex) {
               exception = ex;
        	} catch (IOException ex) {
        		exception = ex;
        	} catch (JSONException ex) {
        		exception = ex;
        	} catch (ParseException ex) {
        		exception = ex;
        	} catch (RuntimeException ex) {
        		exception = ex;
        	}
           return exception;
		}
		
		@Override
		void performRequest() throws RemoteException {
			// A raw ResponseListener lets the binder's string result be turned into receipts
			// before postSuccess. Failure and cancel pass straight through to the post methods.
			final ResponseListener responseListenerWrapper = new ResponseListener() {
				@Override
				public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
		        	postFailure(errorCode, errorMessage, optionalData);
				}

				@Override
				public void onCancel() {
					postCancel();
				}

				@Override
				public void onSuccess(Object response) {
					// The service delivers a JSON string; a non-String response would throw
					// ClassCastException here.
					handleResponse((String)response);
				}

				public void handleResponse(String responseStr) {
		            ArrayList<Receipt> allReceipts = new ArrayList<Receipt>();
		            
		            EncryptionHelper helper = new EncryptionHelper();
		            try {
		                JSONObject generalInfo = new JSONObject(responseStr);
		                JSONArray receiptsArray = generalInfo.getJSONArray("allReceipts");
		                // Any entry that fails to decrypt or parse ends the whole request with
		                // error 3004, and receipts already decrypted are dropped.
		                for (int i = 0; i < receiptsArray.length(); ++i) {
		                    JSONObject obj = receiptsArray.getJSONObject(i);
		                    Exception exception = parseReceipt(helper, obj, allReceipts);
	                        if (exception != null) {
	                        	onFailure(3004, exception.getMessage(), null);
		                        return;
		                    }		                    
		                }
		            } catch (JSONException e) {
		            	// Malformed JSON or a missing allReceipts array also fails with 3004.
		            	onFailure(3004, e.getMessage(), null);
		                return;
		            }

		            // Keep the earliest receipt per identifier
		            Map<String, Receipt> receiptsMap = new HashMap<String, Receipt>();
		            for (Receipt receipt : allReceipts) {
		            	// Among receipts with the same identifier, the one with the strictly
		            	// earliest purchase date is kept. When dates are equal, the first one seen
		            	// stays.
		            	if (receiptsMap.containsKey(receipt.getIdentifier())) {
		            	   	Receipt other = receiptsMap.get(receipt.getIdentifier());
		            	   	if (receipt.getPurchaseDate().compareTo(other.getPurchaseDate()) < 0) {
			            	   	receiptsMap.put(receipt.getIdentifier(), receipt);
		            	   	}
		            	} else {
		            		receiptsMap.put(receipt.getIdentifier(), receipt);
		            	}
		            }
		            
		            // Example: A dated 5, A dated 2 and B dated 3 leave A(2) and B(3) in the map.
		            // The sort below then gives B(3), A(2).
		            allReceipts = new ArrayList<Receipt>(receiptsMap.values());
		            // Newest purchase first
		            Collections.sort(allReceipts, new Comparator<Receipt>() {
						@Override
						public int compare(Receipt lhs, Receipt rhs) {
							// The arguments are swapped so that later dates come first.
							return rhs.getPurchaseDate().compareTo(lhs.getPurchaseDate());
						}
					});
		            
		            // An empty allReceipts array gives an empty list, not a failure.
		            postSuccess(allReceipts);
		        }
			};
			
            IStringListener listener = new StringListenerBinder(responseListenerWrapper);
			service.requestReceiptsForAllAccounts(developerId, listener);
		}
    };
    
    private class PurchaseRequest extends RequestFactory.PurchaseRequest {
    	private String orderId;

		PurchaseRequest(Activity activity, Purchasable purchasable,
				ResponseListener<PurchaseResult> listener) {
			super(activity, purchasable, listener);
			// The order id is read here, before performRequest encrypts the purchasable, and is
			// later compared with the decrypted response.
			this.orderId = purchasable.getOrderId();
		}

		@Override
		void performRequest() throws RemoteException {
			ResponseListener responseListenerWrapper = new ResponseListener() {
				@Override
				public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
		        	postFailure(errorCode, errorMessage, optionalData);
				}

				@Override
				public void onCancel() {
					postCancel();
				}

				@Override
				public void onSuccess(Object response) {
					handleResponse((String)response);
				}

		        public void handleResponse(String responseStr) {
		            PurchaseResult purchaseResult = null;
		            try {
		                JSONObject generalInfo = new JSONObject(responseStr);
		                EncryptionHelper helper = new EncryptionHelper();
		                String resultStr = helper.decryptPurchaseResponse(generalInfo, publicKey);
		                // Success needs an exact match between the decrypted result and the
		                // requested order id. The result then carries 0, that id and the product
		                // id.
		                if (resultStr.equals(orderId)) {
		                    purchaseResult = new PurchaseResult(0, resultStr, purchasable.getProductId());
		                } else {
		                	// A mismatch reports 3004 with an empty bundle and skips postSuccess.
		                	onFailure(3004, "Purchased product is not the same as purchase request product", Bundle.EMPTY);
		                    return;
		                }

		            } catch (GeneralSecurityException ex) {
			        	// Each decryption, JSON, parse or runtime failure is reported the same
			        	// way, with 3004 and an empty bundle.
			        	onFailure(3004, ex.getMessage(), Bundle.EMPTY);
		                return;
		        	} catch (IOException ex) {
			        	onFailure(3004, ex.getMessage(), Bundle.EMPTY);
		                return;
		        	} catch (JSONException ex) {
			        	onFailure(3004, ex.getMessage(), Bundle.EMPTY);
		                return;
		        	} catch (ParseException ex) {
			        	onFailure(3004, ex.getMessage(), Bundle.EMPTY);
		                return;
		        	} catch (RuntimeException ex) {
			        	onFailure(3004, ex.getMessage(), Bundle.EMPTY);
		                return;
		        	}
		        	postSuccess(purchaseResult);
		        }
			};

			try {
	            // Encrypts with the factory's public key before the purchasable is placed in the
	            // intent.
	            purchasable.encrypt(publicKey);

	            Intent purchaseIntent = new Intent(Intent.ACTION_VIEW);
				// The URI carries the calling package and the developer id as query parameters.
				purchaseIntent.setData(new Uri.Builder()
						.scheme("razer")
						.authority("store")
						.path("/app/purchase")
						.appendQueryParameter("package", activity.getPackageName())
						.appendQueryParameter("developer", developerId)
					.build()
				);
	            IStringListener listener = new StringListenerBinder(responseListenerWrapper);
	            // The listener binder is wrapped in a Parcelable so it can travel as an intent
	            // extra and receive the response string.
	            purchaseIntent.putExtra("com.tallavik.extra.purchase.listener", new ParcelableBinderWrapper(listener.asBinder()));
	            purchaseIntent.putExtra("com.tallavik.extra.purchase.purchasable", purchasable);
	            Log.d("RequestFactory", "Starting new purchase");
	            // startActivity asks for no activity result; the response comes back through the
	            // binder listener.
	            activity.startActivity(purchaseIntent);
	        } catch (GeneralSecurityException generalSecurityException) {
	            // Encryption failures are rethrown unchecked instead of being reported to the
	            // listener.
	            throw new RuntimeException(generalSecurityException);
	        } catch (UnsupportedEncodingException unsupportedEncodingException) {
	            throw new RuntimeException(unsupportedEncodingException);
	        }		}
    };

    private class SetTestModeRequest extends RequestRunnable<String> {
        public SetTestModeRequest() {
        	// Every callback is empty, so the outcome of setting test mode is discarded.
        	super(new ResponseListener<String>() {
    			@Override
    			public void onFailure(int errorCode, String errorMessage, Bundle optionalData) {
    			}

    			@Override
    			public void onCancel() {
        		}

    			@Override
        		public void onSuccess(String result) {
    			}
        	}, "setting test mode");
        }

		@Override
		void performRequest() throws RemoteException {
			// Reads service directly, so this must run only after onServiceConnected has set it.
			service.setTestMode();
		}
    }
}
