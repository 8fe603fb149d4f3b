package com.feelingk.iap;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

/** Stand-in for the IAP library's listener (see IAPActivity). */
public class IAPLib {
	public interface OnClientListener {
		void onDlgAutoPurchaseInfoCancel();

		void onDlgError();

		void onDlgPurchaseCancel();

		void onError(int errorCode, int subErrorCode);

		void onItemAuthInfo(ItemAuthInfo authInfo);

		void onItemPurchaseComplete();

		Boolean onItemQueryComplete();

		void onItemUseQuery(ItemUse itemUse);

		void onJoinDialogCancel();

		void onJuminNumberDlgCancel();

		void onPurchaseDismiss();

		void onWholeQuery(ItemAuth[] itemAuth);
	}
}
