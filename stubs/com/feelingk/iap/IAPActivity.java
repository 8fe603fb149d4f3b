package com.feelingk.iap;

import android.app.Activity;

/**
 * Stand-in for the store's IAP library, a billing service that can't be had here. It answers
 * unpaid: the user cancels every purchase dialog. Only a test's own call to completePurchases
 * makes purchases complete.
 */
public class IAPActivity extends Activity {
	private static boolean purchasesComplete = false;
	private IAPLib.OnClientListener mListener;

	public static void completePurchases(boolean complete) {
		purchasesComplete = complete;
	}

	protected void setClientListener(IAPLib.OnClientListener listener) {
		mListener = listener;
	}

	/**
	 * The product ID is ignored here.
	 */
	public void requestPurchase(String productId) {
		if (purchasesComplete) {
			mListener.onItemPurchaseComplete();
		} else {
			mListener.onDlgPurchaseCancel();
		}
	}
}
