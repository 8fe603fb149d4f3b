/*
 * Callback through which InAppBilling reports purchase and restore results as one of these codes,
 * with the product id or null.
 */
package com.talbedor.engine.inAppBilling;

public interface InAppBillingListener
{
	static final int ERROR_CANNOT_CONNECT = 0;
	static final int ERROR_BILLING_NOT_SUPPORTED = 2;
	static final int ERROR_PURCHASE_FAILED = 4;
	static final int ERROR_USER_CANCELED = 8;
	static final int ERROR_RESTORE_FAILED = 16;
	static final int SUCCESS_PURCHASE = 32;
	static final int SUCCESS_RESTORE = 64;
	
	void inAppBillingCallback(int result, String productId);
}
