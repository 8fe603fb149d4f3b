package com.talbedor.speedway3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.vending.licensing.LicenseChecker;
import com.talbedor.engine.App;

import game.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.text.SimpleDateFormat;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private ActivityController<Start> controller;
	private Start start;

	@Before
	public void setUp() {
		// The list is static, so without this lines from an earlier test would still be there for
		// contains and get to find.
		NativeGame.lines.clear();
		// setup() drives the activity through create, start and resume, so every test starts from
		// a resumed activity.
		controller = Robolectric.buildActivity(Start.class).setup();
		start = controller.get();
	}

	@Test
	public void startShowsTheGameViewFullScreenWithNoTitle() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof VApplication);
		// get(0) requires initialize to be the first OpenFeint entry.
		assertEquals("initialize SpeedwayGP", ShadowLog.getLogsForTag("OpenFeint").get(0).msg);
		assertTrue(start.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(start.findViewById(1) instanceof GLSurfaceView);
		assertTrue(start.findViewById(1).isShown());
		// Calls the drawing hook directly instead of waiting for a GL frame.
		App.onDraw2D();
		assertTrue(NativeGame.lines.contains("onDraw2D"));
		// No store is bound here, so billing is reported unsupported.
		assertTrue(NativeGame.lines.contains("micropaymantsCallback 2 null"));
	}

	@Test
	public void licenceRefusalFinishesAndTheCheckerIsReleasedOnDestroy() {
		// The licence refusal has already arrived during setup, so the activity is finishing
		// before any step here.
		assertTrue(start.isFinishing());
		// A one-element array acts as a flag the anonymous class can set, because captured locals
		// must be effectively final.
		final boolean released[] = { false };
		App.mChecker = new LicenseChecker(start, null, null) {
			@Override
			public void onDestroy() {
				released[0] = true;
			}
		};
		// Destroy must call onDestroy on whatever checker App.mChecker holds, and must kill the
		// process.
		controller.pause().stop().destroy();
		assertTrue(released[0]);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void lifecycleReachesOpenFeintAndTheGame() {
		controller.pause();
		assertTrue(App.isPaused);
		controller.resume();
		assertFalse(App.isPaused);
		controller.pause().stop().destroy();
		// onExit must be the last native line, after the pause and stop lines.
		assertEquals("onExit", NativeGame.lines.get(NativeGame.lines.size() - 1));
		StringBuilder openFeint = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OpenFeint")) {
			openFeint.append(item.msg).append(' ');
		}
		// Traced: initialize and onResume come from setup, then pause, resume, pause and onExit
		// from destroy.
		assertEquals("initialize SpeedwayGP onResume onPause onResume onPause onExit ", openFeint.toString());
	}

	@Test
	public void backAndMenuGoToTheGameUnlessLeftForTheSystem() {
		// Drops the lines from setup so that only key lines remain.
		NativeGame.lines.clear();
		assertTrue(start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		App.isBackLeftForSystem = true;
		App.isMenuLeftForSystem = true;
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Keycode 4 is back and 82 is menu; the down press gives 1 and the up press gives 0. Once
		// both flags are set, neither key reaches the game.
		assertEquals(Arrays.asList("onKey 4 1", "onKey 82 0"), NativeGame.lines);
	}

	@Test
	public void currentDateTimeIsNow() throws Exception {
		// parse throws if the string is not in this pattern, read in the default time zone.
		long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(App.getCurrentDateTime()).getTime();
		// A one-minute window covers the dropped milliseconds and any delay in the test.
		assertTrue(Math.abs(System.currentTimeMillis() - shown) < 60000);
	}
}
