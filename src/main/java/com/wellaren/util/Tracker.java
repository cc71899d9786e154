/*
 * Logs each shown screen name at info level under the tag Tracker, which ExploreTest reads back.
 */
package com.wellaren.util;

import android.util.Log;

/**
 * Records which screens are shown, in the log.
 */
public final class Tracker {

	public void trackScreen(String screenName) {
		Log.i("Tracker", "screen " + screenName);
	}
}
