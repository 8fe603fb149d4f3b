/*
 * Plays an m4a clip stored inside a packed asset archive using Android's MediaPlayer, finding its
 * bytes through App's file tables. The constructor looks up the name, opens the archive that holds
 * it and points the player at the entry's offset and size. Later calls go straight to the player
 * and swallow its errors, and a failed or unmatched lookup leaves the player null.
 */
package com.talbedor.engine;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class M4a extends SoundEffect {
	private MediaPlayer mediaPlayer;

	public M4a(String fileName) {
		mediaPlayer = createPlayer(fileName);
	}

	private MediaPlayer createPlayer(String fileName) {
		MediaPlayer player = null;
		// App.filesNames, filesId, filesOffset and filesSize are read with the same index i; a
		// name with no match returns null without creating a player.
		for (int i = 0; i < App.filesNumber; i++) {// find the packed file entry to get its offset and size
			if (App.filesNames[i].compareTo(fileName) != 0) {
				continue;
			}
			player = new MediaPlayer();
			AssetFileDescriptor descriptor = null;
			try { 
				descriptor = App.activity.getAssets().openFd(App.archiveName(App.filesId[i]));
				// The archive's own start offset in the package is added to the entry's offset: an
				// archive at 4096 and an entry at 100 read filesSize[i] bytes from 4196.
				player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset() 
						+ App.filesOffset[i], App.filesSize[i]);
				player.prepare();				
				descriptor.close();
			} catch (Exception e) {
				// On failure the half-built player is released and its asset closed, and null is
				// returned; later calls do nothing and report no time left.
				player.release();
				try {
					descriptor.close();
				} catch (Exception closeError) {
				}
				e.printStackTrace();
				System.out.println("create player error: " + e.toString());
				player = null;
			}
			// Only the first entry with a matching name is used.
			break;
		}
		return player;
	}

	@Override
	public void play() {
		try {
			// stop() pauses and rewinds first, so play always restarts from the beginning. With a
			// null player, seekTo throws, and the error is only logged.
			stop();
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("sound play error: " + e.toString());
		}
	}

	@Override
	public void pause() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void resume() {
		try {
			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

	@Override
	public void stop() {
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
				}
			} catch (Exception e) {
			}
			try {
				mediaPlayer.seekTo(0);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void release() {
		try {
			mediaPlayer.stop();
		} catch (Exception e) {
		}
		try {
			mediaPlayer.release();
		} catch (Exception e) {
		}
		mediaPlayer = null;
	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public void setLooping(boolean isLooped) {
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(isLooped);
		}
	}

	@Override
	public void setPitch(float pitch) {
	}

	@Override
	public void setVolume(int volume) {
		if (mediaPlayer != null) {
			// Volume is a percentage: 50 becomes 0.5 on both channels.
			float vol = (float)volume / 100;  
			mediaPlayer.setVolume(vol,vol); 
		}
	}

	@Override
	public float getTimeLeft() {
		if (mediaPlayer != null) {
			// Milliseconds remaining converted to seconds: a duration of 5000 at position 1500
			// gives 3.5.
			return ((float) (mediaPlayer.getDuration() - mediaPlayer
					.getCurrentPosition()) / 1000);
		}
		return 0;
	}
}
