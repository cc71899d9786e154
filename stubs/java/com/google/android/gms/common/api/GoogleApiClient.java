package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client, a sign-in service. There is no Google account
 * unless a test's own call gives one: connect() then connects, and otherwise fails with a
 * resolution (an account picker to start).
 */
public final class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) {
			client.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		/**
		 * Ignores the API, as addScope ignores the scope; Play services' builder keeps both.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private static String accountName;
	private Context context;
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connected;

	/** For tests: the Google account's email, or null for none. */
	public static void setAccountName(String name) {
		accountName = name;
	}

	public String getAccountName() {
		return connected ? accountName : null;
	}

	/**
	 * Reports before returning, on the caller's thread; Play services connects asynchronously and
	 * calls back later.
	 */
	public void connect() {
		connected = accountName != null;
		if (connected) {
			callbacks.onConnected(null);
		} else {
			Intent picker = new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
			failedListener.onConnectionFailed(new ConnectionResult(PendingIntent.getActivity(context, 0, picker, PendingIntent.FLAG_IMMUTABLE)));
		}
	}

	public void reconnect() {
		connect();
	}

	public boolean isConnected() {
		return connected;
	}
}
