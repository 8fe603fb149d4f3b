package com.talbedor.engine;

/**
 * A sound effect in one of Sound's slots; volume is a percentage, time left is in seconds.
 */
public abstract class SoundEffect {
	public abstract void play();

	public abstract void pause();

	public abstract void resume();

	public abstract void stop();

	public abstract void release();

	public abstract boolean isPlaying();

	public abstract void setLooping(boolean isLooped);

	public abstract void setPitch(float pitch);

	public abstract void setVolume(int volume);

	/**
	 * After stop, the time left is back at the full length.
	 */
	public abstract float getTimeLeft();
}
