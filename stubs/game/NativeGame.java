package game;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native game library (stubs/native/speedway3d.c): receives the one line that
 * each native of App hands on, prints it and keeps it for tests to read.
 */
public class NativeGame {
	public static final List<String> lines = new CopyOnWriteArrayList<String>();

	static void line(String line) {
		System.out.println("game: " + line);
		lines.add(line);
	}
}
