package com.openfeint.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the OpenFeint sign-in and social service, which can't be had here: it only logs
 * each call under the tag "OpenFeint".
 */
public class OpenFeint {
	private static final String TAG = "OpenFeint";

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i(TAG, "initialize " + settings.name);
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onExit() {
		Log.i(TAG, "onExit");
	}
}
