package org.pielot.openal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Part of the OpenAL replacement (see SoundEnv): a WAV sound's length, read from its header. */
public class Buffer {
	final float seconds;

	Buffer(byte[] wav) throws IOException {
		ByteBuffer bytes = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		if (wav.length < 12 || !chunk(wav, 0).equals("RIFF") || !chunk(wav, 8).equals("WAVE")) {
			throw new IOException("not a WAV file");
		}
		int byteRate = 0;
		for (int pos = 12; pos + 8 <= wav.length; pos += 8 + bytes.getInt(pos + 4)) {
			if (chunk(wav, pos).equals("fmt ")) {
				byteRate = bytes.getInt(pos + 16);
			} else if (chunk(wav, pos).equals("data") && byteRate > 0) {
				seconds = bytes.getInt(pos + 4) / (float) byteRate;
				return;
			}
		}
		throw new IOException("WAV file without sound data");
	}

	private static String chunk(byte[] wav, int pos) {
		return new String(wav, pos, 4, StandardCharsets.US_ASCII);
	}
}
