package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play services' failed connection: it may carry a resolution to start.
 */
public final class ConnectionResult {
	private final PendingIntent resolution;

	/**
	 * No error code, unlike Play services.
	 */
	public ConnectionResult(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public PendingIntent getResolution() {
		return resolution;
	}
}
