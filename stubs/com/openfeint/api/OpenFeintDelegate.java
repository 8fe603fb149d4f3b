package com.openfeint.api;

/** Stand-in for OpenFeint's callbacks (see OpenFeint): it has none to call. */
public abstract class OpenFeintDelegate {
}
