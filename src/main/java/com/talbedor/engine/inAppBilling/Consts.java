/*
 * Each valueOf(int) indexes values(), so the declaration order of the enum constants is the number
 * the store sends, and reordering them changes how answers are read. The strings name the bind
 * intent and the Bundle keys that BillingService reads and writes.
 */
package com.talbedor.engine.inAppBilling;

/**
 * The store's billing answers, by the store's numbers, and the keys of the Bundles sent to and
 * returned by its billing service.
 */
public class Consts {
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/**
		 * For example, 3 gives RESULT_BILLING_UNAVAILABLE, while -1 or 7 gives RESULT_ERROR.
		 */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			return index >= 0 && index < values.length ? values[index] : RESULT_ERROR;
		}
	}

	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED;

		/**
		 * 0 is PURCHASED, 1 is CANCELED and 2 is REFUNDED; any other number reads as CANCELED, so
		 * an unknown state is never taken as a purchase.
		 */
		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = values();
			return index >= 0 && index < values.length ? values[index] : CANCELED;
		}
	}

	/**
	 * The bind intent uses this action restricted to MARKET_PACKAGE.
	 */
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_SIGNED_DATA = "inapp_signed_data";
	public static final String BILLING_RESPONSE_SIGNATURE = "inapp_signature";
}
