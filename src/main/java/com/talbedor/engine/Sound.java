/*
 * Keeps a static table of sound effects addressed by integer id, so the game can load, play and
 * control sounds by number. Loading picks Wave for .wav and M4a for .m4a by file extension, and
 * every other call looks up the slot and forwards to it. Ids outside 0 to 256 and empty slots are
 * ignored, and queries on them return false or 0.
 */
package com.talbedor.engine;

import java.io.IOException;

public class Sound {
	private static final int SFX_MAX = 256;
	/**
	 * SFX_MAX + 1 slots, so ids 0 through 256 inclusive are valid, 257 in all.
	 */
	private static SoundEffect sfxGlobal[] = new SoundEffect[SFX_MAX + 1];

	public static void soundLoad(String filename, int sfxId, boolean isLooped,
			int volume) {
		SoundEffect sfx = null;
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		// The extension match is case-sensitive, so a name ending in ".WAV" counts as unsupported.
		if (filename.endsWith(".wav")) {
			try {
				Wave wave = new Wave(filename);
				wave.setLooping(isLooped);
				wave.setVolume(volume);
				sfx = wave;
			} catch (IOException e) {
				// reported by Wave
			}
		} else if (filename.endsWith(".m4a")) {
			M4a m4a = new M4a(filename);
			m4a.setLooping(isLooped);
			m4a.setVolume(volume);
			sfx = m4a;
		}
		// unsupported formats and unreadable wav files leave the slot unchanged
		if (sfx != null) {
			// Loading into a slot that is already filled replaces the reference; the previous
			// effect is not released here.
			sfxGlobal[sfxId] = sfx;
		}
	}

	public static boolean soundIsPlaying(int sfxId) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return false;
		}
		if (sfxGlobal[sfxId] == null) {
			return false;
		}
		if (sfxGlobal[sfxId].isPlaying()) {
			return true;
		} else {
			return false;
		}
	}

	public static void soundPlay(int sfxId) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		if (sfxGlobal[sfxId] != null) {
			sfxGlobal[sfxId].play();
		}
	}

	public static void soundStop(int sfxId) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		if (sfxGlobal[sfxId] != null) {
			// Stop reaches the effect only when it reports playing, so a paused M4a is not rewound
			// by soundStop.
			if (sfxGlobal[sfxId].isPlaying()) {
				sfxGlobal[sfxId].stop();
			}
		}
	}

	public static void soundPause(int sfxId) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		if (sfxGlobal[sfxId] != null) {
			sfxGlobal[sfxId].pause();
		}
	}

	public static void soundResume(int sfxId) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		if (sfxGlobal[sfxId] != null) {
			sfxGlobal[sfxId].resume();
		}
	}

	public static void soundSetVolume(int sfxId, int volume) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		if (sfxGlobal[sfxId] != null) {
			sfxGlobal[sfxId].setVolume(volume);
		}
	}

	public static void soundSetPitch(int sfxId, float pitch) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		if (sfxGlobal[sfxId] != null) {
			sfxGlobal[sfxId].setPitch(pitch);
		}
	}

	public static void soundUnload(int sfxId) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return;
		}
		if (sfxGlobal[sfxId] != null) {
			// The effect's resources are freed before the slot is cleared, so the id can be loaded
			// again.
			sfxGlobal[sfxId].release();
			sfxGlobal[sfxId] = null;
		}
	}

	public static float getSoundTimeLeft(int sfxId) {
		if (sfxId > SFX_MAX || sfxId < 0) {
			return 0f;
		}
		if (sfxGlobal[sfxId] != null) {
			return sfxGlobal[sfxId].getTimeLeft();
		}
		return 0;
	}
	
	
}
