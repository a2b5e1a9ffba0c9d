/*
 * Turns the store facade's request methods into Runnables and holds them in a local queue, with no
 * service binding and no activity-result handling. Each create* method wraps its arguments in an
 * inner Runnable whose run() passes them unchanged to the matching facade call. Requests go to
 * ImmediateRequestQueue, which only stores them until processAllRequests posts each one to the
 * inherited handler and empties the list. Initialization succeeds at once and shutdown does
 * nothing.
 */
package com.tallavik.store.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tallavik.store.sdk.purchases.Product;
import com.tallavik.store.sdk.purchases.Purchasable;
import com.tallavik.store.sdk.purchases.Receipt;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

class DirectRequestFactory extends RequestFactory {
	/**
	 * Built in the constructor and returned by getQueueProcessor, so the same instance lasts as
	 * long as the factory.
	 */
	private RequestQueueProcessor queueProcessor;
	
	DirectRequestFactory(StoreFacade facade) {
		super(facade);
        queueProcessor = new ImmediateRequestQueue(this);
	}

	@Override
	void initialize(Context context, Bundle extras, IInitListener listener) {
		// The context and extras are not read. A null listener only means no callback; setup still
		// counts as done.
		if (listener != null) {
			listener.onSuccess();
		}
	}

	@Override
	void shutdown() { }
    
    @Override
	Runnable createProductListRequest(Activity activity, String[] identifiers, ResponseListener<List<Product>> listener) {
		// this.new binds the inner Runnable to this factory, so run() can reach the inherited
		// facade field.
		return this.new ProductListRunnable(activity, identifiers, listener);
	}

	@Override
	Runnable createGamerInfoRequest(Activity activity, ResponseListener<GamerInfo> listener) {
		return this.new GamerInfoRunnable(activity, listener);
	}

	@Override
	Runnable createReceiptsRequest(Activity activity, ResponseListener<Collection<Receipt>> listener) {
		return this.new ReceiptsRunnable(activity, listener);
	}

	@Override
	Runnable createPurchaseRequest(Activity activity,
			Purchasable purchasable, ResponseListener<PurchaseResult> listener) {
		return this.new PurchaseRunnable(activity, purchasable, listener);
	}

	@Override
	Runnable createLoginRequest(Activity activity, ResponseListener<Void> listener) {
		return this.new LoginRunnable(activity, listener);
	}

	@Override
	Runnable createSessionRequest(Activity activity, ResponseListener<Void> listener) {
		return this.new IsLoggedInRunnable(activity, listener);
	}

	@Override
	boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for every request code without reading the intent.
		return false;
	}

	@Override
	RequestQueueProcessor getQueueProcessor() {
		return queueProcessor;
	}
	
	private class ProductListRunnable implements Runnable
	{
		
		ResponseListener<List<Product>> listener;
		private Activity activity;
		private String[] skus;
		
		public ProductListRunnable(Activity activity, String[] skus, ResponseListener<List<Product>> listener)
		{
			this.activity = activity;
			this.skus = skus;
			this.listener=listener;
		}
		
		public void run()
		{
			// The facade call runs on whichever thread executes this Runnable. The listener is
			// passed through untouched.
			facade.requestProductList(activity, skus, listener);
		}
	}
	
	private class GamerInfoRunnable implements Runnable
	{
		private  ResponseListener<GamerInfo> listener;
		private Activity activity;
		
		GamerInfoRunnable(Activity activity, ResponseListener<GamerInfo> listener)
		{
			this.listener=listener;
			this.activity = activity;
		}
		
		public void run()
		{
			facade.requestGamerInfo(activity, listener);
		}
	}
	
	private class ReceiptsRunnable implements Runnable
	{
		private  ResponseListener<Collection<Receipt>> listener;
		private Activity activity;
		
		ReceiptsRunnable(Activity activity, ResponseListener<Collection<Receipt>> listener)
		{
			this.activity = activity;
			this.listener=listener;
		}
		
		public void run()
		{
			facade.requestReceipts(activity, listener);
		}
	}
	
	private class LoginRunnable implements Runnable
	{
		private  ResponseListener<Void> listener;
		private Activity activity;
		
		LoginRunnable(Activity activity, ResponseListener<Void> listener)
		{
			this.listener=listener;
			this.activity = activity;
		}
		
		public void run()
		{
			facade.requestLogin(activity, listener);
		}
	}
	
	private class IsLoggedInRunnable implements Runnable
	{
		private  ResponseListener<Void> listener;
		private Activity activity;
		
		IsLoggedInRunnable(Activity activity, ResponseListener<Void> listener)
		{
			this.listener=listener;
			this.activity = activity;
		}
		
		public void run()
		{
			facade.isLoggedIn(activity, listener);
		}
	}
	
	private class PurchaseRunnable implements Runnable
	{
		private  ResponseListener<PurchaseResult> listener;
		private Activity activity;
		private Purchasable purchasable;
		
		PurchaseRunnable(Activity activity, Purchasable purchasable, ResponseListener<PurchaseResult> listener)
		{
			this.activity = activity;
			this.purchasable = purchasable;
			this.listener = listener;
		}
		
		public void run()
		{
			facade.requestPurchase(activity, purchasable, listener);
		}
	}

	/**
	 * The processing flag is fixed at false and processRequests ignores its argument, so nothing
	 * queued runs until processAllRequests is called.
	 */
	private class ImmediateRequestQueue extends RequestQueueProcessor
	{

		/**
		 * Insertion order is dispatch order.
		 */
		List<Runnable>pendingRequests = new LinkedList<Runnable>();
		public ImmediateRequestQueue(RequestFactory factory) {
			super(factory);
		}
		
		@Override
		public boolean isProcessingRequests() {
			return false;
		}

		@Override
		public void processRequests(boolean shouldProcess) {}
		
		@Override
		public void processAllRequests()
		{
			for(Runnable request : pendingRequests)
			{
				processRequest(request);
			}
			// The list is cleared after the loop, not inside it, because changing the list while
			// the for-each iterator walks it would throw ConcurrentModificationException. Example:
			// with A and B queued, both are posted in that order and the list is then empty.
			pendingRequests.clear();
		}

		@Override
		public void clearQueue() {
			pendingRequests.clear();
			
		}
		@Override
		public void addToQueue(Runnable request) {
			pendingRequests.add(request);
		}

		@Override
		protected void processRequest(Runnable request) {
			// Posting hands execution to the handler's thread instead of running the request
			// inline.
			handler.post(request);
		}
	}
}
