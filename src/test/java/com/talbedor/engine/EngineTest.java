/*
 * The tests build Start under Robolectric with an accelerometer added and drive its renderer by
 * hand with a GL10 that draws nothing. They check the native calls recorded in NativeGame.lines,
 * along with the packed file table, sound slots, video and indicator. setUp creates a 320x480
 * surface and then clears the lines, so each test sees only its own calls. idleUntil waits for
 * work on other threads while it runs the main looper.
 */
package com.talbedor.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.talbedor.speedway3d.Start;

import game.NativeGame;
import game.NoDrawGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pielot.openal.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private final GL10 gl = NoDrawGL.create();
	private ActivityController<Start> controller;
	private Start start;
	private GLSurfaceView view;
	private GLSurfaceView.Renderer renderer;

	@Before
	public void setUp() {
		// Added before the activity is built, because App's constructor registers its listener on
		// the default accelerometer.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(Start.class).setup();
		start = controller.get();
		// The game view is found by id 1.
		view = start.findViewById(1);
		// Robolectric runs no GL thread, so the renderer is taken from GLSurfaceView's private
		// field and called directly.
		renderer = ReflectionHelpers.getField(view, "mRenderer");
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 320, 480);
		NativeGame.lines.clear();
	}

	/**
	 * Polls up to 500 times with 10 ms sleeps, about 5 seconds in all, and then fails if the
	 * condition still doesn't hold.
	 */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	@Test
	public void framesRunTheGameWithTimeAndAccelerationInG() {
		// A second surface change at the same size calls onInit again with the width, the height
		// and the files directory.
		renderer.onSurfaceChanged(gl, 320, 480);
		assertEquals("onInit 320 480 " + start.getFilesDir().getAbsolutePath(), NativeGame.lines.get(0));
		SensorManager sensors = (SensorManager) start.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// x is g/10 and z is g, which the game gets as -0.100 -0.000 -1.000: negated and in units
		// of g.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
				new float[] { SensorManager.GRAVITY_EARTH / 10, 0, SensorManager.GRAVITY_EARTH }).build());
		NativeGame.lines.clear();
		// Starts the frame's time step from now, so the measured step comes only from the pacing.
		App.lastTime = System.currentTimeMillis();
		renderer.onDrawFrame(gl);
		// Paced to 25 fps: at least 39 ms pass before run.
		String run[] = NativeGame.lines.get(0).split(" ", 3);
		assertEquals("onRun", run[0]);
		assertTrue(Float.parseFloat(run[1]) >= 0.039f && Float.parseFloat(run[1]) < 0.5f);
		assertEquals(Arrays.asList("-0.100 -0.000 -1.000", "onDraw3D", "onDraw2D"),
				Arrays.asList(run[2], NativeGame.lines.get(1), NativeGame.lines.get(2)));
	}

	@Test
	public void noFrameRunsWhilePausedOrWhileAVideoPlays() {
		// A paused frame and a frame while App.video is set both record nothing. Once both are
		// cleared, one frame records three calls: onRun, onDraw3D and onDraw2D.
		controller.pause();
		renderer.onDrawFrame(gl);
		controller.resume();
		App.video = new Video("v.mp4");
		renderer.onDrawFrame(gl);
		App.video = null;
		assertTrue(NativeGame.lines.isEmpty());
		renderer.onDrawFrame(gl);
		assertEquals(3, NativeGame.lines.size());
	}

	@Test
	public void aLostContextReloadsImagesInsteadOfRunning() {
		// A second onSurfaceCreated after the first counts as a lost context, so the next frame
		// only reloads images.
		renderer.onSurfaceCreated(gl, null);
		renderer.onDrawFrame(gl);
		assertEquals(Arrays.asList("reloadImages"), NativeGame.lines);
	}

	@Test
	public void multiTouchPassesEachPointerAndClampsOffScreenOnes() {
		MotionEvent.PointerProperties ids[] = { new MotionEvent.PointerProperties(),
				new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords at[] = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		ids[0].id = 0;
		ids[1].id = 1;
		at[0].x = 10;
		at[0].y = 20;
		at[1].x = 30;
		at[1].y = 40;
		// A down of pointer index 1 with two pointers gives one call, for pointer 1 only.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN
				| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// On the move, each pointer gets a call, and 400,-5 is clamped to 319,0 on the 320x480
		// screen.
		at[1].x = 400;
		at[1].y = -5;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(Arrays.asList("onMouse 1 1 30 40", "onMouse 0 2 10 20", "onMouse 1 0 319 0"), NativeGame.lines);
	}

	@Test
	public void singleTouchPassesOnePointerAndClampsOffScreen() {
		// A second App with single touch; id 3 tells its view apart from Start's, and y 600 is
		// clamped to 479.
		App app = new App(start, new DefaultRenderer(25), false);
		app.setId(3);
		start.setContentView(app.viewGroup);
		GLSurfaceView single = start.findViewById(3);
		single.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		single.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 11, 600, 0));
		single.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 11, 21, 0));
		assertEquals(Arrays.asList("onMouse 0 1 10 20", "onMouse 0 0 11 479", "onMouse 0 0 11 21"),
				NativeGame.lines);
	}

	@Test
	public void packedFilesAreReadFromTheArchives() throws IOException {
		// The test assets hold a.wav and b.m4a in archive 0 and c.bin in archive 1. A name not in
		// the table throws an IOException.
		assertEquals(3, App.filesNumber);
		assertArrayEquals(new String[] { "a.wav", "b.m4a", "c.bin" }, App.filesNames);
		assertArrayEquals(new int[] { 0, 0, 1 }, App.filesId);
		assertArrayEquals(new byte[] { 1, 2, 3 }, App.loadVFile("c.bin"));
		try {
			App.loadVFile("missing.bin");
			throw new AssertionError("loaded a file not in the table");
		} catch (IOException expected) {
		}
	}

	@Test
	public void wavePlaysThroughSoundWithItsTimeLeft() {
		// Slot 1, not looped, volume 50; the whole wav lasts 2 seconds.
		Sound.soundLoad("a.wav", 1, false, 50);
		Sound.soundPlay(1);
		assertTrue(Sound.soundIsPlaying(1));
		assertEquals(2f, Sound.getSoundTimeLeft(1), 0.001f);
		// 500 ms of play leaves 1.5 s. The 500 ms spent paused don't count, and a stop resets time
		// left to the full length.
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		Sound.soundPause(1);
		ShadowSystemClock.advanceBy(Duration.ofMillis(500));
		assertFalse(Sound.soundIsPlaying(1));
		assertEquals(1.5f, Sound.getSoundTimeLeft(1), 0.001f);
		Sound.soundResume(1);
		Sound.soundStop(1);
		assertEquals(2f, Sound.getSoundTimeLeft(1), 0.001f);
		// Once the slot is unloaded, its time left reads 0.
		Sound.soundUnload(1);
		assertEquals(0f, Sound.getSoundTimeLeft(1), 0f);
		// A wav that can't be read leaves its slot empty.
		Sound.soundLoad("missing.wav", 3, false, 50);
		Sound.soundPlay(3);
		assertFalse(Sound.soundIsPlaying(3));
	}

	@Test
	public void m4aPlaysASliceOfItsArchive() {
		// Every media source reports 3000 ms, so the m4a's time left starts at 3 seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Sound.soundLoad("b.m4a", 2, false, 100);
		Sound.soundPlay(2);
		assertTrue(Sound.soundIsPlaying(2));
		assertEquals(3f, Sound.getSoundTimeLeft(2), 0.001f);
		Sound.soundStop(2);
		assertFalse(Sound.soundIsPlaying(2));
		// Loaded into slot 257, the wav does not play.
		Sound.soundLoad("a.wav", 257, false, 100);
		Sound.soundPlay(257);
		assertFalse(Sound.soundIsPlaying(257));
	}

	@Test
	public void videoReplacesTheGameViewUntilTapped() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// playVideo runs on its own thread, as it would from the game, because it waits until the
		// video is ready.
		Thread game = new Thread(() -> App.playVideo("v.mp4"));
		game.start();
		idleUntil(() -> App.video != null && App.video.getView() != null);
		SurfaceView videoView = start.findViewById(2);
		// Robolectric makes no real surface, so the video's surface callbacks are called by hand,
		// and then playVideo returns.
		App.video.surfaceCreated(videoView.getHolder());
		App.video.surfaceChanged(videoView.getHolder(), 0, 320, 480);
		idleUntil(() -> !game.isAlive());
		// While the video plays, the game view is not in the activity.
		assertNull(start.findViewById(1));
		// The tap stops the video, the main looper puts viewGroup back, and the same game view
		// returns.
		videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idleUntil(() -> App.video == null);
		assertSame(view, start.findViewById(1));
	}

	@Test
	public void indicatorShowsItsDialogUntilFinished() throws Exception {
		// The dialog takes its position from x and y and its width from size.
		App.showIndicator(5, 6, 50);
		idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.PB_indicator) != null);
		WindowManager.LayoutParams at = dialog.getWindow().getAttributes();
		assertEquals(Arrays.asList(5, 6, 50), Arrays.asList(at.x, at.y, at.width));
		// hideIndicator only sets a flag, so the dialog closes some time later.
		App.hideIndicator();
		idleUntil(() -> !dialog.isShowing());
	}
}
