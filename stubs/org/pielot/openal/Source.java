package org.pielot.openal;

import android.os.SystemClock;

/** Part of the OpenAL replacement (see SoundEnv): a source's state and time played, on Android's clock. */
public class Source {
	private final SoundEnv env;
	private final Buffer buffer;
	private boolean playing;
	private boolean looping;
	private long startedAt;
	private long playedMillis;
	private float pitch = 1f;
	private float volume = 1f;

	Source(SoundEnv env, Buffer buffer) {
		this.env = env;
		this.buffer = buffer;
	}

	public void play(boolean loop) {
		if (!playing) {
			startedAt = SystemClock.uptimeMillis();
		}
		looping = loop;
		playing = true;
	}

	public void pause() {
		playedMillis = playedMillis();
		playing = false;
	}

	public void stop() {
		playing = false;
		playedMillis = 0;
	}

	public void rewind() {
		playedMillis = 0;
		startedAt = SystemClock.uptimeMillis();
	}

	public void release() {
		stop();
		env.sources.remove(this);
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getTimeLeft() {
		float played = playedMillis() / 1000f;
		if (looping) {
			played %= buffer.seconds;
		}
		return Math.max(0f, buffer.seconds - played);
	}

	private long playedMillis() {
		return playedMillis + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
	}
}
