/*
 * BillingService builds a BillingRequest for each public request method and runs it. When the
 * service is already bound, the request goes out at once on the caller's thread. Otherwise a bind
 * is asked for, the request waits in the queue, and onServiceConnected sends the waiting requests.
 * Each answer's code goes to the request's own responseReceived, which forwards it to
 * ResponseHandler. Any signed orders in the answer are checked and then handed to ResponseHandler
 * one by one. setContext must come before the first bind or unbind, since both go through
 * mContext.
 */
package com.talbedor.engine.inAppBilling;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedList;

/**
 * Sends billing requests to the store's billing service, binding to it first and keeping the
 * requests in order until it is connected, and passes each answer on through ResponseHandler.
 * Purchase states count only when their signed data verifies against InAppBilling's public key.
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";

	/**
	 * Null until setContext is called; runRequest needs it only when it has to bind, and unbind
	 * always needs it.
	 */
	private Context mContext;
	/**
	 * Set by onServiceConnected and cleared by onServiceDisconnected; runRequest and run both test
	 * it before use.
	 */
	private IMarketBillingService mService;
	/**
	 * Each request made while unbound calls bindService again before it is queued, so several
	 * requests can each ask for a bind before the first connection arrives.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

	abstract class BillingRequest {
		private final String mMethod;

		BillingRequest(String method) {
			mMethod = method;
		}

		/** False when the store's billing service can't be bound. */
		boolean runRequest() {
			// With a live binding the request is sent synchronously, and its answer is handled
			// before runRequest returns.
			if (mService != null) {
				run();
				return true;
			}
			Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE);
			// If the bind is refused, the request is not queued and the caller gets false.
			if (!mContext.bindService(intent, BillingService.this, Context.BIND_AUTO_CREATE)) {
				return false;
			}
			// The request is queued only after the bind was accepted, and onServiceConnected runs
			// it later.
			mPendingRequests.add(this);
			return true;
		}

		void run() {
			Bundle request = new Bundle();
			request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
			addParams(request);
			Bundle response = null;
			try {
				// A disconnect can clear mService between queueing and running, so the null test
				// is repeated here.
				if (mService != null) {
					response = mService.sendBillingRequest(request);
				}
			} catch (RemoteException e) {
				Log.w(TAG, "billing service lost", e);
			}
			// No service, or no answer from it, is answered as by a store without billing.
			if (response == null) {
				responseReceived(Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
				return;
			}
			// A missing response code defaults to RESULT_ERROR's ordinal, and valueOf maps any
			// out-of-range number to RESULT_ERROR. For example, 0 gives RESULT_OK and 9 gives
			// RESULT_ERROR.
			responseReceived(Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE,
					Consts.ResponseCode.RESULT_ERROR.ordinal())));
			// The code is handed on before the signed orders, so on the same observer's handler
			// its post comes first.
			purchaseStatesReceived(response.getString(Consts.BILLING_RESPONSE_SIGNED_DATA),
					response.getString(Consts.BILLING_RESPONSE_SIGNATURE));
		}

		/**
		 * Does nothing by default; only RequestPurchase adds the item id and payload to the
		 * Bundle.
		 */
		void addParams(Bundle request) {
		}

		abstract void responseReceived(Consts.ResponseCode responseCode);
	}

	/**
	 * The answer becomes a single boolean: only RESULT_OK counts as supported.
	 */
	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super(Consts.CHECK_BILLING_SUPPORTED);
		}

		@Override
		void responseReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String itemId, String developerPayload) {
			super(Consts.REQUEST_PURCHASE);
			mProductId = itemId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		void addParams(Bundle request) {
			request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
		}

		@Override
		void responseReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		RestoreTransactions() {
			super(Consts.RESTORE_TRANSACTIONS);
		}

		@Override
		void responseReceived(Consts.ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String itemId, String developerPayload) {
		return new RequestPurchase(itemId, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	public void unbind() {
		mContext.unbindService(this);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		mService = IMarketBillingService.Stub.asInterface(binder);
		// Waiting requests are sent in the order they were added, each one synchronously on this
		// callback's thread.
		while (!mPendingRequests.isEmpty()) {
			mPendingRequests.removeFirst().run();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After a disconnect, the next request binds again through runRequest.
		mService = null;
	}

	/** Signed data: {"orders": [{"productId", "purchaseState", "purchaseTime", "developerPayload"}, ...]}. */
	private static void purchaseStatesReceived(String signedData, String signature) {
		// An answer with no signed data, such as one to CheckBillingSupported, carries no orders.
		if (signedData == null) {
			return;
		}
		if (!verify(signedData, signature)) {
			Log.w(TAG, "purchase data not verified");
			return;
		}
		try {
			JSONArray orders = new JSONObject(signedData).getJSONArray("orders");
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// Quantity is always 1, an unknown purchaseState number reads as CANCELED, and a
				// missing developerPayload gives null. A missing productId or purchaseTime throws,
				// which ends the loop, but the orders before it have already been handed on.
				ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(order.getInt("purchaseState")),
						order.getString("productId"), 1, order.getLong("purchaseTime"),
						order.optString("developerPayload", null));
			}
		} catch (JSONException e) {
			Log.w(TAG, "purchase data not read", e);
		}
	}

	private static boolean verify(String signedData, String signature) {
		try {
			// The key is fetched from InAppBilling on each call as Base64 of an X.509-encoded RSA
			// public key, so a key set later applies to the next answer.
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(InAppBilling.getInstance().getPublicKey(), Base64.DEFAULT))));
			// The bytes hashed are the signed string in the platform's default charset, and they
			// must match the bytes that were signed.
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			// A key or signature that can't be read verifies nothing.
			return false;
		}
	}
}
