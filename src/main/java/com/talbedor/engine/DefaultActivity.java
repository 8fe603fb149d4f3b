/*
 * Hosts the game in a full-screen window with no title bar, on top of the IAPActivity billing base
 * class, and routes lifecycle, key and billing events into the static App state. onResume and
 * onPause flip App.isPaused, which the renderer checks before each frame. They also pause or
 * resume any active App.video and call the OpenFeint and InAppBilling hooks. onDestroy tears down
 * video, App.mChecker, billing, OpenFeint and App, then ends the process. Billing dialog results
 * reach the game only through App.micropaymantsCallback with App.PID.
 */
package com.talbedor.engine;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;
import com.openfeint.api.OpenFeint;
import com.talbedor.engine.inAppBilling.InAppBilling;
import com.talbedor.engine.inAppBilling.InAppBillingListener;

public class DefaultActivity extends IAPActivity {
	private App app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, or Android throws, which is why
		// it is called here and not in setContentView(App).
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Registers the listener below, so each billing dialog outcome is forwarded to App.
		setClientListener(mClientListener);
	}

	/**
	 * Shows the App's viewGroup as the whole activity content and keeps a reference to the App.
	 */
	protected void setContentView(App app) {
		this.app = app;
		super.setContentView(app.viewGroup);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The renderer skips every frame while App.isPaused is true, so clearing it here restarts
		// the game loop.
		App.isPaused = false;
		if (App.video != null) {
			App.video.resume();
		}
		OpenFeint.onResume();
		InAppBilling.getInstance().onResume();		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before the video and OpenFeint pause, so DefaultRenderer.onDrawFrame stops running
		// and drawing the game from its next frame.
		App.isPaused = true;
		if (App.video != null) {
			App.video.pause();
		}
		OpenFeint.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("Start", "onDestroy isFinishing: " + isFinishing());
		if (App.video != null) {
			App.video.stop();
		}
		// App.mChecker must be non-null by the time the activity is destroyed, since it is called
		// here without a check.
		App.mChecker.onDestroy();
		
		InAppBilling.getInstance().onStop();
		
		OpenFeint.onExit();

		App.onExit();
		// Ending the process after App.onExit means no static state in App, Sound or Indicator
		// carries over into the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Maps billing dialog outcomes to InAppBillingListener's codes: user cancel, purchase failed for
	 * error or dismiss, purchase done, and restore for query results.
	 */
	IAPLib.OnClientListener mClientListener = new IAPLib.OnClientListener() {
		@Override
		public void onDlgAutoPurchaseInfoCancel() {
			App.micropaymantsCallback(InAppBillingListener.ERROR_USER_CANCELED, App.PID);			
		}

		@Override
		public void onDlgError() {
			App.micropaymantsCallback(InAppBillingListener.ERROR_PURCHASE_FAILED, App.PID);	
		}

		@Override
		public void onDlgPurchaseCancel() {
			App.micropaymantsCallback(InAppBillingListener.ERROR_USER_CANCELED, App.PID);	
		}

		@Override
		public void onError(int errorCode, int subErrorCode) {
			// Every error code reports the same purchase failure.
			switch(errorCode)
			{
			default:
				App.micropaymantsCallback(InAppBillingListener.ERROR_PURCHASE_FAILED, App.PID);
				break;
						}						
		}

		@Override
		public void onItemAuthInfo(ItemAuthInfo authInfo) {			
		}

		@Override
		public void onItemPurchaseComplete() {			
			App.micropaymantsCallback(InAppBillingListener.SUCCESS_PURCHASE, App.PID);	
		}

		@Override
		public Boolean onItemQueryComplete() {		
			App.micropaymantsCallback(InAppBillingListener.SUCCESS_RESTORE, App.PID);	
			return true;
		}

		@Override
		public void onItemUseQuery(ItemUse itemUse) {			
			App.micropaymantsCallback(InAppBillingListener.SUCCESS_RESTORE, App.PID);	
		}

		@Override
		public void onJoinDialogCancel() {			
			App.micropaymantsCallback(InAppBillingListener.ERROR_USER_CANCELED, App.PID);	
		}

		@Override
		public void onJuminNumberDlgCancel() {			
			App.micropaymantsCallback(InAppBillingListener.ERROR_USER_CANCELED, App.PID);	
		}

		@Override
		public void onPurchaseDismiss() {
			App.micropaymantsCallback(InAppBillingListener.ERROR_PURCHASE_FAILED, App.PID);	
		}

		@Override
		public void onWholeQuery(ItemAuth[] itemAuths) {			
		}
	};
	
	/**
	 * Back and Menu go to the game instead of the system unless App leaves them to the system.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if ((keyCode == KeyEvent.KEYCODE_BACK && !App.isBackLeftForSystem)
				|| (keyCode == KeyEvent.KEYCODE_MENU && !App.isMenuLeftForSystem)) {
			// Both key down and key up reach the game: ACTION_DOWN maps to pointerPressed and
			// every other action to pointerReleased. Returning true keeps the system from acting
			// on Back or Menu.
			App.onKey(keyCode, event.getAction() == KeyEvent.ACTION_DOWN ? TouchHandler.pointerPressed
					: TouchHandler.pointerReleased);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void onStop() {
		super.onStop();
		// Billing is stopped here and again in onDestroy, so InAppBilling.onStop can run twice
		// when the activity finishes.
		InAppBilling.getInstance().onStop();
		Log.e("DefaultActivity", "onStop");
	}
}
