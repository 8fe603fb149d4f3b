/*
 * Plays a .wav effect through the OpenAL wrapper: the file bytes from App.loadVFile become a named
 * buffer in the SoundEnv and a source bound to it. isPlaying reports what this class last
 * requested of the source, not whether audio is still sounding. release frees the environment once
 * it has no sources left.
 */
package com.talbedor.engine;

import java.io.IOException;

import org.pielot.openal.Buffer;
import org.pielot.openal.SoundEnv;
import org.pielot.openal.Source;

public class Wave extends SoundEffect {
	private SoundEnv env;
	private Source source;
	private boolean isPlaying;
	private boolean isLooped;

	public Wave(String fileName) throws IOException {
		createSource(fileName);

		isLooped = false;
		isPlaying = false;
	}

	private void createSource(String fileName) throws IOException {
		env = SoundEnv.getInstance(App.activity);
		try {
			// A load error is passed on, so Sound leaves the slot unchanged.
			byte buffer[] = App.loadVFile(fileName);
			Buffer buf = env.addBuffer(fileName, buffer);
			source = env.addSource(buf);
		} catch (IOException e) {
			System.out.println("sound source loading error: " + e.toString());
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void play() {
		isPlaying = true;
		// Rewinds first so play always starts from the beginning, unlike resume.
		source.rewind();
		source.play(isLooped);
	}

	@Override
	public void pause() {
		isPlaying = false;
		source.pause();
	}

	@Override
	public void resume() {
		isPlaying = true;
		source.play(isLooped);
	}

	@Override
	public void stop() {
		isPlaying = false;
		source.stop();
	}

	@Override
	public void release() {
		isPlaying = false;
		source.stop();
		source.release();
		// The environment is released only when this was its last source, so other loaded waves
		// keep working.
		if (env.isSourcesEmpty()) {
			env.release();
		}
	}

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}

	@Override
	public void setLooping(boolean isLooped) {
		this.isLooped = isLooped;
		// The looping flag is given to play, so a source that is playing is stopped and played
		// again to apply the new value.
		if (isPlaying) {
			source.stop();
			source.play(this.isLooped);
		}
	}

	@Override
	public void setPitch(float pitch) {
		source.setPitch(pitch);
	}

	@Override
	public void setVolume(int volume) {
		// Volume is a percentage mapped to 0 to 1: 80 becomes 0.8.
		float vol = (float)volume / 100;  
		source.setVolume(vol);
	}

	@Override
	public float getTimeLeft() {
		return source.getTimeLeft();
	}
}
