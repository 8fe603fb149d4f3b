/*
 * Plays a full-screen video from an asset file with MediaPlayer on a SurfaceView, coordinating the
 * calling thread with messages to App.videoHandler. prepare asks for the surface and then for the
 * player, busy-waiting on volatile flags set by the surface callbacks and by createPlayer.
 * Playback ends on completion, on a touch down or through stop; stop releases the player and posts
 * MSG_STOP_VIDEO. A resume that arrives with no surface is deferred to surfaceCreated, which
 * rebuilds the player at the saved position.
 */
package com.talbedor.engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class Video implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, View.OnTouchListener {
	/**
	 * Message codes posted to App.videoHandler by sendMessage.
	 */
	public static final int MSG_CREATE_VIDEO_SURFACE = 0;
	public static final int MSG_CREATE_VIDEO_PLAYER = 1;
	public static final int MSG_STOP_VIDEO = 2;
	
	private String fileName;

	private MediaPlayer mediaPlayer;
	private SurfaceView videoView;

	/**
	 * Written by the surface callbacks and read by the thread waiting in prepare, hence volatile.
	 */
	private volatile boolean surfaceCreated;
	private boolean shouldResume;
	private volatile boolean surfaceSizeSet;
	private volatile boolean playerCreated;
	
	public Video(String fileName) {
		this.fileName = fileName;

		surfaceCreated = false;
		surfaceSizeSet = false;
		playerCreated = false;
	}

	/**
	 * Blocks until both steps finish. It must not run on the UI thread, since surfaceCreated and
	 * surfaceChanged are delivered there and the wait loops would never end.
	 */
	public void prepare() {
		// request create view
		sendMessage(MSG_CREATE_VIDEO_SURFACE);
		while (!(surfaceCreated && surfaceSizeSet)) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {}
		}
		// request player create
		sendMessage(MSG_CREATE_VIDEO_PLAYER);
		while (!playerCreated) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {}
		}
		
	}
	
	public SurfaceView getView() {
		return videoView;
	}
	
	private void sendMessage(int msg) {
		Message message = new Message();
		message.what = msg;
		App.videoHandler.sendMessage(message);
	}

	protected void createView() {

		videoView = new SurfaceView(App.activity);
		videoView.setId(2);
		videoView.getHolder().addCallback(this);
		// Push buffers are the surface type Android's older versions require for video playback.
		videoView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		videoView.setOnTouchListener(this);
		
		// Replaces the whole activity content with the video view, so the game view is no longer
		// shown.
		App.activity.setContentView(videoView);
		
	}

	protected void createPlayer() {

		MediaPlayer mp = new MediaPlayer();
		AssetFileDescriptor descriptor = null;

		try {
			descriptor = App.activity.getAssets()
					.openFd(fileName);
			mp.setDataSource(descriptor.getFileDescriptor(), descriptor
					.getStartOffset(), descriptor.getLength());
			mp.setDisplay(videoView.getHolder());
			mp.setScreenOnWhilePlaying(true);
			mp.prepare();
			descriptor.close();
			mediaPlayer = mp;
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
			mp.release();
			try {
				descriptor.close();
			} catch (Exception closeError) {
			}
			e.printStackTrace();
			mediaPlayer = null;
		}

		// Set even on failure, so prepare returns with mediaPlayer null. play then catches the
		// resulting NullPointerException and calls stop.
		playerCreated = true;
		
	}

	public void play() {
		play(false);
	}

	public void play(boolean isLooped) {
		try {
			mediaPlayer.setLooping(isLooped);
			// Always restarts from the start, whether or not the video played before.
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	public void pause() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	public void resume() {
		try {
			if (surfaceCreated) {
				mediaPlayer.start();
			} else {
				// With no surface yet, the request is saved and carried out in surfaceCreated.
				shouldResume = true;
			}
		} catch (Exception e) {
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mediaPlayer = null;
		}
		sendMessage(MSG_STOP_VIDEO);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceCreated = true;
		if (mediaPlayer != null) {
			
			// The old player was set to display on the previous surface, so a new one is built.
			// The position read first, for example 12000 ms, is restored with seekTo.
			if (shouldResume) {
				shouldResume = false;
				try {
					int pos = mediaPlayer.getCurrentPosition();
					mediaPlayer.release();
					createPlayer();
					mediaPlayer.seekTo(pos);
					mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceCreated = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Marks the surface as sized; prepare waits for this together with surfaceCreated.
		surfaceSizeSet = true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		System.out.println("VIDEO KOMPLIT");
		stop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		System.out.println("VIDEO TACZ");
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stop();
		}
		// Consumes every touch, so none pass beyond the video view while it is shown.
		return true;
	}
}
