/*
 * Logs a recovered exception with its stack trace at error level under the tag ErrorLogger. A null
 * message is logged as the text null.
 */
package com.wellaren.util;

import android.util.Log;

/**
 * Logs an error that the app recovers from.
 */
public final class ErrorLogger {

	private ErrorLogger() {
	}

	public static void log(Exception e) {
		Log.e("ErrorLogger", String.valueOf(e.getMessage()), e);
	}
}
