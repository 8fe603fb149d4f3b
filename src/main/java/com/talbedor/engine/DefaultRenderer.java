/*
 * Drives the game loop on the GL thread. Each frame it throttles to a target frame time, measures
 * the elapsed seconds, converts the accelerometer reading to g units, and calls App.onRun,
 * onDraw3D and onDraw2D under a lock on the renderer. onSurfaceChanged sets a pixel-space
 * orthographic projection and 2D texturing state, then calls App.onInit. After a surface is
 * created again, the next frame only reloads images instead of running the game. No frame runs
 * while App.isPaused is set or a video is active.
 */
package com.talbedor.engine;

import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class DefaultRenderer implements GLSurfaceView.Renderer{ 
	
	/**
	 * Static, so the fps of the most recently constructed renderer sets the frame time. For
	 * example, fps 30 gives 1000/30 = 33 ms, and fps 0 throws ArithmeticException.
	 */
	private static int TARGET_TIMEDELTA;

	/**
	 * Shared and false by default; unless it is set true before the first surface is created, the
	 * first onSurfaceCreated also marks images for reload.
	 */
	public static boolean firstCreation;
	private boolean needsReloadingImages = false;

	public DefaultRenderer(int fps) {
		TARGET_TIMEDELTA = 1000 / fps;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if (!App.isPaused && App.video == null) {		
			// The reload frame leaves App.lastTime unchanged, so the next frame's elapsed time
			// also counts the reload's duration.
			if (needsReloadingImages) {
				needsReloadingImages = false;
				synchronized (this) {
				  App.reloadImages();
				}
			} else {
				// time delta
				long time = System.currentTimeMillis();
				long delta = time - App.lastTime;
				if (delta < TARGET_TIMEDELTA) {
					try {
						// Sleeps one ms short of the remainder: with a 33 ms target and 20 ms
						// already passed, it sleeps 12 ms.
						Thread.sleep(TARGET_TIMEDELTA - delta - 1);
					} catch (Exception e) {
					}
				}
				time = System.currentTimeMillis();
				// Measured again after the sleep, so timeelapsed is the real gap in seconds, for
				// example 0.034 for 34 ms.
				float timeelapsed = (float) (time - App.lastTime) / 1000f;
				App.lastTime = time;

				// engine run and render
				synchronized (this) {
					float ax = 0, ay = 0, az = 0;
					// acceleration in units of g
					ax = -App.acceleration[0] / SensorManager.GRAVITY_EARTH;
					ay = -App.acceleration[1] / SensorManager.GRAVITY_EARTH; 
					az = -App.acceleration[2] / SensorManager.GRAVITY_EARTH; 
					App.onRun(timeelapsed,ax,ay,az);
					
					App.onDraw3D();
					App.onDraw2D();
					
				}
			}
		}
	}

	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		App.screenWidth = width;
		App.screenHeight = height;

		gl.glMatrixMode(GL11.GL_PROJECTION);
		gl.glLoadIdentity();
		// Origin at the bottom-left with one unit per pixel, so 2D drawing uses screen pixel
		// coordinates.
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL11.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glViewport(0, 0, width, height);
		gl.glScissor(0, 0, width, height);
		gl.glEnable(GL11.GL_BLEND);
		gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE,
				GL11.GL_REPLACE);
		gl.glTexParameterf(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_NEAREST);

		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
		gl.glShadeModel(GL11.GL_SMOOTH);
		gl.glDisable(GL11.GL_DEPTH_TEST);
		gl.glDisable(GL11.GL_DITHER);
		gl.glShadeModel(GL11.GL_SMOOTH);

		// engine init
		Log.e("TAG","wys"+width+height);
		// Runs on every surface change, such as a resize, not only once.
		App.onInit(width, height, App.activity.getFilesDir().getAbsolutePath());

	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		System.out.println("konfiguracja ponizej ");
		System.out.println("konfiguracja: "+config);
		if (firstCreation) {
			firstCreation = false;
		} else {
			// A second or later creation means a new GL context, which may have lost its textures,
			// so the next frame reloads images.
			needsReloadingImages = true;
		}
	}

}
