package org.pielot.openal;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for OpenAL for Android, which can't be had here: it plays no sound, but keeps
 * each source's state and time as OpenAL would. SoundEnv is the one shared environment.
 */
public class SoundEnv {
	private static SoundEnv instance;
	final List<Source> sources = new ArrayList<Source>();

	public static synchronized SoundEnv getInstance(Activity activity) {
		if (instance == null) {
			instance = new SoundEnv();
		}
		return instance;
	}

	public Buffer addBuffer(String name, byte[] wav) throws IOException {
		return new Buffer(wav);
	}

	public Source addSource(Buffer buffer) {
		Source source = new Source(this, buffer);
		sources.add(source);
		return source;
	}

	public boolean isSourcesEmpty() {
		return sources.isEmpty();
	}

	public void release() {
		sources.clear();
		instance = null;
	}
}
