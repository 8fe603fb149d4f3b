package com.android.vending.billing;

import android.os.Bundle;

import com.talbedor.engine.inAppBilling.Consts;

/**
 * Stand-in for the store's billing service, which can't be had here. It answers unpaid: billing
 * is supported, every purchase is cancelled by the user, and a restore finds nothing. Only a
 * test's own call to answerPaid makes purchases succeed, with the signed data it gives.
 */
public class MarketBillingService extends IMarketBillingService.Stub {
	private static String paidData;
	private static String paidSignature;

	public static void answerPaid(String signedData, String signature) {
		paidData = signedData;
		paidSignature = signature;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		Bundle response = new Bundle();
		Consts.ResponseCode code = Consts.ResponseCode.RESULT_OK;
		if (Consts.REQUEST_PURCHASE.equals(request.getString(Consts.BILLING_REQUEST_METHOD))) {
			if (paidData == null) {
				code = Consts.ResponseCode.RESULT_USER_CANCELED;
			} else {
				response.putString(Consts.BILLING_RESPONSE_SIGNED_DATA, paidData);
				response.putString(Consts.BILLING_RESPONSE_SIGNATURE, paidSignature);
			}
		}
		response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, code.ordinal());
		return response;
	}
}
