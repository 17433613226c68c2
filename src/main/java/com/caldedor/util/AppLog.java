/*
 * Static wrappers over Android's Log that drop debug, info and plain error messages unless
 * debugEnabled is set, while errorWithThrowable always logs.
 */
package com.caldedor.util;

import android.util.Log;

import com.sl.caldedor.AppState;

public final class AppLog {
	/**
	 * Read from AppState.isInitialized once, when the class loads.
	 */
	public static boolean debugEnabled = AppState.isInitialized;

	public static void debug(String tag, String message) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
	}

public static void errorWithThrowable(String tag, String message, Throwable error) {

		Log.e(tag, message, error);

	}

	public static void info(String tag, String message) {
		if(debugEnabled) {
			Log.i(tag, message);
		}

	}

	public static void errorMessage(String tag, String message) {
		if (debugEnabled) {
			Log.e(tag, message);
		}
	}
}
