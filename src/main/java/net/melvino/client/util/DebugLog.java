/*
 * Static wrappers over android.util.Log that take the tag from the caller's runtime class, so a
 * subclass logs under its own name.
 */
package net.melvino.client.util;

import android.util.Log;

/**
 * Writes log lines tagged with the simple class name of the object that logs.
 */
public final class DebugLog {

	private DebugLog() {
	}

	public static void info(Object source, String message) {
		Log.i(source.getClass().getSimpleName(), message);
	}

	public static void debug(Object source, String message) {
		Log.d(source.getClass().getSimpleName(), message);
	}
}
