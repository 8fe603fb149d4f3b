/*
 * Rather than checking results, the launcher runs the game once. It builds Start with the billing
 * service bound, creates an 800x480 surface and draws three frames. It then taps the middle of the
 * screen and takes the activity through pause, stop and destroy, so the game's shutdown path runs
 * too.
 */
package com.talbedor.speedway3d;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.android.vending.billing.MarketBillingService;
import com.talbedor.engine.inAppBilling.Consts;

import game.NoDrawGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts the game with Robolectric as its host (README): the device's part is played here, the
 * store's billing service registered, and the display's GL thread calling the game view's renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		// The same binding as in BillingTest, so the billing requests made at start-up connect.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), new MarketBillingService());
		ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();

		GLSurfaceView view = controller.get().findViewById(1);
		// The renderer is taken from the view's private field, since no GL thread calls it here.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
		GL10 gl = NoDrawGL.create();
		renderer.onSurfaceCreated(gl, null);
		// onSurfaceChanged starts the game at 800x480 before the frames are drawn.
		renderer.onSurfaceChanged(gl, 800, 480);
		for (int frame = 0; frame < 3; frame++) {
			renderer.onDrawFrame(gl);
		}
		// 400,240 is the middle of the 800x480 screen.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));

		// The lifecycle steps run in the order a device would take them when the game is closed.
		controller.pause().stop().destroy();
	}
}
