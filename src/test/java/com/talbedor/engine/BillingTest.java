/*
 * The tests run the real Start activity under Robolectric, with a test MarketBillingService bound
 * for the store's billing intent. They check the micropaymantsCallback lines recorded in
 * NativeGame.lines. Answers are posted to the observer's handler, so every check drains the main
 * looper first. tearDown resets the test service's paid answer and IAPActivity's purchase
 * completion, so each test starts from the same state.
 */
package com.talbedor.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.MarketBillingService;
import com.feelingk.iap.IAPActivity;
import com.feelingk.iap.IAPLib;
import com.talbedor.engine.inAppBilling.Consts;
import com.talbedor.engine.inAppBilling.InAppBilling;
import com.talbedor.speedway3d.Start;

import game.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * One order for coins with purchaseState 0, which is PURCHASED, purchaseTime 1, and no
	 * developerPayload, so the payload reads as null.
	 */
	private static final String ORDER = "{\"orders\":[{\"productId\":\"coins\",\"purchaseState\":0,\"purchaseTime\":1}]}";
	private Start start;

	@Before
	public void setUp() {
		NativeGame.lines.clear();
		// Makes binding the store's billing intent connect to the test service.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), new MarketBillingService());
		start = Robolectric.buildActivity(Start.class).setup().get();
	}

	@After
	public void tearDown() {
		MarketBillingService.answerPaid(null, null);
		IAPActivity.completePurchases(false);
	}

	private static void assertGameGot(String... lines) {
		// Runs the posted answers so they reach the game before the lines are compared; the lines
		// are then cleared for the next check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(lines), NativeGame.lines);
		NativeGame.lines.clear();
	}

	@Test
	public void billingIsSupportedAnUnpaidPurchaseCancelledAndARestoreDone() {
		assertTrue(InAppBilling.getInstance().inAppBillingSupported());
		assertGameGot();
		// With no paid answer set, the purchase reaches the game as code 8 for its product, and
		// the restore that follows arrives as 64 with a null product.
		InAppBilling.getInstance().purchaseItem("coins", "");
		assertGameGot("micropaymantsCallback 8 coins");
		InAppBilling.getInstance().purchaseRestore();
		assertGameGot("micropaymantsCallback 64 null");
	}

	@Test
	public void paidPurchaseCountsOnlyWithAValidSignature() throws Exception {
		// A fresh key pair; its public half replaces InAppBilling's key, so verify checks against
		// it.
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		InAppBilling.getInstance().setPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		// The exact bytes of ORDER are signed, and these are the same bytes that verify hashes.
		signer.update(ORDER.getBytes());
		byte signature[] = signer.sign();
		MarketBillingService.answerPaid(ORDER, Base64.encodeToString(signature, Base64.NO_WRAP));
		InAppBilling.getInstance().purchaseItem("coins", "");
		assertGameGot("micropaymantsCallback 32 coins");
		// Changing one byte of the signature makes verify fail, so the order is dropped. Since the
		// game's only line came from the verified order, none arrives now.
		signature[0]++;
		MarketBillingService.answerPaid(ORDER, Base64.encodeToString(signature, Base64.NO_WRAP));
		InAppBilling.getInstance().purchaseItem("coins", "");
		assertGameGot();
	}

	@Test
	public void answersStopWhileStoppedAndComeBackOnResume() {
		// After onStop the purchase answer never reaches the game, and after onResume it does
		// again.
		InAppBilling.getInstance().onStop();
		InAppBilling.getInstance().purchaseItem("coins", "");
		assertGameGot();
		InAppBilling.getInstance().onResume();
		InAppBilling.getInstance().purchaseItem("coins", "");
		assertGameGot("micropaymantsCallback 8 coins");
	}

	@Test
	public void storePurchasesReachTheGameWithTheirProduct() {
		// App.purchaseProduct goes through IAPActivity, and the answer carries the product saved
		// in PID. It reaches the game as 8 before completePurchases(true) and as 32 after it.
		App.purchaseProduct("gold");
		assertGameGot("micropaymantsCallback 8 gold");
		IAPActivity.completePurchases(true);
		App.purchaseProduct("gold");
		assertGameGot("micropaymantsCallback 32 gold");
		IAPLib.OnClientListener listener = ((DefaultActivity) start).mClientListener;
		// Each listener callback reports with the last PID. The two dialog callbacks and onError
		// give 4, the join cancel gives 8, and the item query gives 64.
		listener.onDlgError();
		listener.onPurchaseDismiss();
		listener.onError(1, 2);
		listener.onJoinDialogCancel();
		listener.onItemQueryComplete();
		assertGameGot("micropaymantsCallback 4 gold", "micropaymantsCallback 4 gold", "micropaymantsCallback 4 gold",
				"micropaymantsCallback 8 gold", "micropaymantsCallback 64 gold");
	}
}
