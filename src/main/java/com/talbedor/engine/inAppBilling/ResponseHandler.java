/*
 * At most one observer is held, in a static field. register replaces any earlier observer, while
 * unregister clears the field only when given the observer that is held, so an old observer's
 * unregister can't remove its successor. Each package-private entry point, called from
 * BillingService, wraps the matching observer call and passes it to deliver.
 */
package com.talbedor.engine.inAppBilling;

import java.util.function.Consumer;

/**
 * Hands each answer of the billing service to the registered PurchaseObserver on that observer's
 * Handler; answers that come while none is registered are dropped.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static void checkBillingSupportedResponse(boolean supported) {
		deliver(observer -> observer.onBillingSupported(supported));
	}

	static void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		deliver(observer -> observer.onRequestPurchaseResponse(request, responseCode));
	}

	static void responseCodeReceived(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		deliver(observer -> observer.onRestoreTransactionsResponse(request, responseCode));
	}

	static void purchaseResponse(Consts.PurchaseState purchaseState, String itemId, int quantity,
			long purchaseTime, String developerPayload) {
		deliver(observer -> observer.onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime,
				developerPayload));
	}

	/**
	 * The observer is read under the class lock, but its call runs later on its handler. By then
	 * that observer may have been unregistered, and it still gets the answer.
	 */
	private static synchronized void deliver(Consumer<PurchaseObserver> answer) {
		PurchaseObserver observer = sPurchaseObserver;
		if (observer != null) {
			observer.mHandler.post(() -> answer.accept(observer));
		}
	}
}
