package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the licence library's checker and the licence server behind it, which can't be had
 * here: every check is refused, answered later on the main thread. onDestroy drops an answer not
 * yet given.
 */
public class LicenseChecker {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * All three arguments are ignored here.
	 */
	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		mHandler.post(() -> callback.dontAllow(Policy.NOT_LICENSED));
	}

	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
