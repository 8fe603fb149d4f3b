/*
 * A subclass supplies one callback for each kind of answer. ResponseHandler posts every call onto
 * mHandler, so the callbacks run on that handler's Looper thread and not on the thread that got
 * the answer.
 */
package com.talbedor.engine.inAppBilling;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing service's answers, through ResponseHandler, on its own Handler's thread.
 */
public abstract class PurchaseObserver {
	private final Activity mActivity;
	/**
	 * Package-private so that ResponseHandler can post to it.
	 */
	final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
