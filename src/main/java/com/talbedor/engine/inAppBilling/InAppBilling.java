/*
 * Holds one shared billing object, created on first use, that wraps a BillingService and a
 * purchase observer. initialize must run first: it wires the activity, listener, handler, observer
 * and service, and registers the observer with ResponseHandler. Until then purchaseItem and
 * purchaseRestore do nothing. Requests go out through the service. Replies come back through the
 * observer, which turns them into integer codes and passes them to the listener. onStop removes
 * the observer and onResume adds it back.
 */
package com.talbedor.engine.inAppBilling;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class InAppBilling
{
	private static final String TAG = "InAppBilling";
	
	/**
	 * Created by the first getInstance call, so state set by initialize stays visible to every
	 * later caller.
	 */
	private static InAppBilling mInstance = null;

	private Activity mActivity = null;
	private BillingService mBillingService = null;
	private AppPurchaseObserver mAppPurchaseObserver = null;
	private InAppBillingListener mInAppBillingListener = null;
	private Handler mHandler = null;
	/**
	 * Starts true, so inAppBillingSupported reports true until initialize replaces it with the
	 * service's check.
	 */
	private boolean mBillingSupported = true;
	private String mPublicKey;
	
	
	private InAppBilling() {}
	
	public static InAppBilling getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new InAppBilling();
		}
		
		return mInstance;
	}

	@Override
	protected void finalize()
	{
		// Either field may still be null if initialize never ran, so each release is guarded.
		if (mAppPurchaseObserver != null)
		{
			ResponseHandler.unregister(mAppPurchaseObserver);
		}
		
		if (mBillingService != null)
		{
			mBillingService.unbind();
		}
		
		mAppPurchaseObserver = null;
		mHandler = null;
		mBillingService = null;
	}
	
	public void onStop()
	{
		// Pairs with onResume, which registers the same observer again. The observer is kept, so
		// no re-initialization is needed.
		if (mAppPurchaseObserver != null)
		{
			ResponseHandler.unregister(mAppPurchaseObserver);
		}
	}
	
	public void onResume()
	{
		if (mAppPurchaseObserver != null)
		{
			ResponseHandler.register(mAppPurchaseObserver);
		}
	}
	
	public void initialize(Activity activity, InAppBillingListener inAppBillingListener)
	{
		mActivity = activity;
		mInAppBillingListener = inAppBillingListener;
		// A Handler built with no arguments binds to the calling thread's Looper, so initialize
		// must run on a thread that has one, such as the UI thread.
		mHandler = new Handler();
		// Must follow the assignment of mActivity, because the observer's constructor passes
		// mActivity to its superclass.
		mAppPurchaseObserver = new AppPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		// The context is set before checkBillingSupported, which runs on this service.
		mBillingService.setContext(mActivity);
		ResponseHandler.register(mAppPurchaseObserver);
		
		if (!mBillingService.checkBillingSupported())
		{
			mBillingSupported = false;
		}
		else
		{
			mBillingSupported = true;
		}
	}
	
	public void purchaseItem(final String itemId, final String developerPayload)
	{
		// Before initialize the service is null and the request is dropped without any callback.
		if (mBillingService != null)
		{
			// Any false return is reported as ERROR_BILLING_NOT_SUPPORTED for this item, whatever
			// the cause.
			if (!mBillingService.requestPurchase(itemId, developerPayload))
			{
				if (mInAppBillingListener != null)
				{
					mInAppBillingListener.inAppBillingCallback(InAppBillingListener.ERROR_BILLING_NOT_SUPPORTED, itemId);
				}
			}
		}
	}
	
	public void purchaseRestore()
	{
		if (mBillingService != null)
		{
			mBillingService.restoreTransactions();
		}
	}
	
	public boolean inAppBillingSupported()
	{
		return mBillingSupported;
	}
	
	
	/**
	 * Inner class, so it reads the outer mActivity and mInAppBillingListener. Each callback checks
	 * the listener for null before using it.
	 */
	private class AppPurchaseObserver extends PurchaseObserver
	{
		public AppPurchaseObserver(Handler handler)
		{
			super(mActivity, handler);
		}
		
		@Override
		public void onBillingSupported(boolean supported)
		{
			Log.i(TAG, "supported: " + supported);
			
			if (!supported)
			{
				if (mInAppBillingListener != null)
				{
					mInAppBillingListener.inAppBillingCallback(InAppBillingListener.ERROR_BILLING_NOT_SUPPORTED, null);
				}
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
				long purchaseTime, String developerPayload)
		{
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
			
			// Only PURCHASED reaches the listener. Every other state is just logged.
			if (purchaseState == Consts.PurchaseState.PURCHASED)
			{
				if (mInAppBillingListener != null)
				{
					mInAppBillingListener.inAppBillingCallback(InAppBillingListener.SUCCESS_PURCHASE, itemId);
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode)
		{
			Log.d(TAG, request.mProductId + ": " + responseCode);
			
			// RESULT_OK is only logged. The purchase's success reaches the listener later as
			// SUCCESS_PURCHASE from onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK)
			{
				Log.i(TAG, "purchase was successfully sent to server");
			}
			else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
			{
				Log.i(TAG, "user canceled purchase");
				
				if (mInAppBillingListener != null)
				{
					mInAppBillingListener.inAppBillingCallback(InAppBillingListener.ERROR_USER_CANCELED, request.mProductId);
				}
			}
			else
			{
				Log.i(TAG, "purchase failed");
				
				if (mInAppBillingListener != null)
				{
					mInAppBillingListener.inAppBillingCallback(InAppBillingListener.ERROR_PURCHASE_FAILED, request.mProductId);
				}
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode)
		{
			// A restore produces one callback with a null product id, whether it succeeds or
			// fails.
			if (responseCode == Consts.ResponseCode.RESULT_OK)
			{
				Log.d(TAG, "completed RestoreTransactions request");
				
				if (mInAppBillingListener != null)
				{
					mInAppBillingListener.inAppBillingCallback(InAppBillingListener.SUCCESS_RESTORE, null);
				}
			}
			else
			{
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
				
				if (mInAppBillingListener != null)
				{
					mInAppBillingListener.inAppBillingCallback(InAppBillingListener.ERROR_RESTORE_FAILED, null);
				}
			}
		}
	}

	public void setPublicKey(String mPublicKey) {
		this.mPublicKey = mPublicKey;
	}

	public String getPublicKey() {
		return mPublicKey;
	}
}
