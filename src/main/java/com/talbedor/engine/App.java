package com.talbedor.engine;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.feelingk.iap.IAPActivity;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.StrictPolicy;
import com.talbedor.engine.inAppBilling.InAppBilling;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The engine's core: builds the game view in viewGroup, hands touches and the accelerometer to the
 * native game, reads the packed file table, and starts billing and the licence check.
 */
public class App {
	private static final String TAG = "App";

	public static Activity activity;
	public static int screenWidth;
	public static int screenHeight;
	public static long lastTime;
	/**
	 * The last accelerometer reading as x, y, z in m/s², overwritten in place on each sensor
	 * event.
	 */
	public static float acceleration[] = new float[3];
	public static boolean isPaused = false;
	public static boolean isBackLeftForSystem = true;
	public static boolean isMenuLeftForSystem = true;
	public static Video video = null;
	public static Handler videoHandler;
	/** The product of the store purchase under way. */
	public static String PID;
	public static LicenseChecker mChecker;

	/** The packed file table: each entry's name, archive id, offset in that archive and size. */
	public static int filesNumber;
	public static String filesNames[];
	public static int filesId[];
	public static int filesOffset[];
	public static int filesSize[];

	public ViewGroup viewGroup;
	private GLSurfaceView view;

	public App(final Activity activity, DefaultRenderer renderer, boolean multiTouch) {
		App.activity = activity;
		// The first surface is not a lost context, and the first frame is not a huge step.
		DefaultRenderer.firstCreation = true;
		lastTime = System.currentTimeMillis();

		view = new GLSurfaceView(activity);
		view.setRenderer(renderer);
		final TouchHandler touchHandler = multiTouch ? new MultiTouchHandler() : new SingleTouchHandler();
		view.setOnTouchListener((v, event) -> {
			touchHandler.onTouchEvent(event);
			// Returning true consumes every touch, so the view goes on receiving the moves and the
			// release of a gesture.
			return true;
		});
		viewGroup = new FrameLayout(activity);
		viewGroup.addView(view);

		SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				// Only the first three values are copied, and the array is reused, so anything
				// holding acceleration keeps seeing fresh values.
				System.arraycopy(event.values, 0, acceleration, 0, 3);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		}, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

		// Views may be changed only on the main thread, so the game thread's video requests are
		// handled on the main looper.
		videoHandler = new Handler(Looper.getMainLooper(), message -> {
			if (message.what == Video.MSG_CREATE_VIDEO_SURFACE) {
				video.createView();
			} else if (message.what == Video.MSG_CREATE_VIDEO_PLAYER) {
				video.createPlayer();
			} else if (message.what == Video.MSG_STOP_VIDEO) {
				// Stopping puts the game view back as content; the game view runs frames again
				// only once video is null.
				activity.setContentView(viewGroup);
				video = null;
			}
			return true;
		});

		// The table is filled here, so loadVFile works as soon as an App has been built.
		readFilesTable();
		InAppBilling.getInstance().initialize(activity, App::micropaymantsCallback);

		// The licence check uses the same public key as billing; a refusal or an error ends the
		// activity.
		mChecker = new LicenseChecker(activity, new StrictPolicy(), InAppBilling.getInstance().getPublicKey());
		mChecker.checkAccess(new LicenseCheckerCallback() {
			@Override
			public void allow(int reason) {
			}

			@Override
			public void dontAllow(int reason) {
				Log.e(TAG, "licence refused: " + reason);
				activity.finish();
			}

			@Override
			public void applicationError(int errorCode) {
				// An error in the check counts as a refusal.
				dontAllow(errorCode);
			}
		});
	}

	public void setId(int id) {
		view.setId(id);
	}

	static String archiveName(int id) {
		// For example, id 2 gives "f2.vth.jpg".
		return "f" + id + ".vth.jpg";
	}

	/**
	 * Reads the table at the start of each archive f0.vth.jpg, f1.vth.jpg, ... until one is missing:
	 * an int count, then each entry's name (UTF), offset from the archive's start and size.
	 */
	private static void readFilesTable() {
		// The table is rebuilt from scratch, so a second App does not append to an earlier table.
		filesNumber = 0;
		filesNames = new String[0];
		filesId = filesOffset = filesSize = new int[0];
		// Reading stops at the first archive that fails to open or read, so a missing f1 also
		// hides f2 and every later archive.
		for (int id = 0;; id++) {
			try (DataInputStream in = new DataInputStream(activity.getAssets().open(archiveName(id)))) {
				// For example, two entries in f0 and one in f1 give count 2, then 3.
				int count = filesNumber + in.readInt();
				filesNames = Arrays.copyOf(filesNames, count);
				filesId = Arrays.copyOf(filesId, count);
				filesOffset = Arrays.copyOf(filesOffset, count);
				filesSize = Arrays.copyOf(filesSize, count);
				for (int i = filesNumber; i < count; i++) {
					filesNames[i] = in.readUTF();
					filesId[i] = id;
					filesOffset[i] = in.readInt();
					filesSize[i] = in.readInt();
				}
				// filesNumber grows only after all of an archive's entries are read, so a partly
				// read archive adds nothing.
				filesNumber = count;
			} catch (IOException e) {
				return;
			}
		}
	}

	/** The bytes of one packed file; an IOException when the name is not in the table. */
	public static byte[] loadVFile(String name) throws IOException {
		// The search is linear, and the first entry with a matching name wins.
		for (int i = 0; i < filesNumber; i++) {
			if (filesNames[i].equals(name)) {
				try (DataInputStream in = new DataInputStream(activity.getAssets().open(archiveName(filesId[i])))) {
					byte data[] = new byte[filesSize[i]];
					in.skipBytes(filesOffset[i]);
					in.readFully(data);
					return data;
				}
			}
		}
		throw new FileNotFoundException(name);
	}

	/** Started by the game off the UI thread, which waits until the video is ready to play. */
	public static void playVideo(String fileName) {
		// video is set before prepare, because the main-thread handler reads it when creating the
		// surface and the player.
		video = new Video(fileName);
		video.prepare();
		video.play();
	}

	public static void showIndicator(final int x, final int y, final int size) {
		// Indicator takes its settings from static fields, so they are set on the UI thread just
		// before each execute.
		activity.runOnUiThread(() -> {
			Indicator.context = activity;
			Indicator.x = x;
			Indicator.y = y;
			Indicator.size = size;
			new Indicator().execute();
		});
	}

	public static void hideIndicator() {
		// This only raises the flag and does not wait for the dialog to close.
		Indicator.isFinished = true;
	}

	/** Starts a store purchase; the outcome reaches micropaymantsCallback with PID. */
	public static void purchaseProduct(final String productId) {
		// A second purchase started before the first one's answer replaces PID, so that answer
		// arrives under the new product.
		PID = productId;
		// The activity must be an IAPActivity, or this cast fails.
		activity.runOnUiThread(() -> ((IAPActivity) activity).requestPurchase(productId));
	}

	public static String getCurrentDateTime() {
		// Locale.US keeps the digits ASCII whatever the device's locale.
		String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		Log.i(TAG, "date and time: " + dateTime);
		return dateTime;
	}

	// The native game's entry points.
	public static native void onInit(int width, int height, String filesDir);

	/**
	 * seconds is the time since the previous frame; a reading of 0.98, 0, 9.81 m/s² reaches the
	 * game as about -0.1, -0, -1.
	 */
	public static native void onRun(float seconds, float ax, float ay, float az);

	public static native void onDraw3D();

	public static native void onDraw2D();

	public static native void onMouse(int pointerId, int action, int x, int y);

	public static native void onKey(int keyCode, int action);

	public static native void reloadImages();

	public static native void onExit();

	/**
	 * The codes used include 8 for a cancelled or unpaid purchase, 32 for a paid one, 4 for store
	 * errors and 64 after a restore.
	 */
	public static native void micropaymantsCallback(int code, String productId);
}
