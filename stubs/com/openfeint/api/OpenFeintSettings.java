package com.openfeint.api;

import java.util.Map;

/** Stand-in for OpenFeint's settings (see OpenFeint): keeps the game's name. */
public class OpenFeintSettings {
	public final String name;

	public OpenFeintSettings(String name, String key, String secret, String id, Map<String, Object> options) {
		this.name = name;
	}
}
