package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google+ account access.
 */
public final class Account {
	/** The connected account's email. */
	public String getAccountName(GoogleApiClient client) {
		return client.getAccountName();
	}
}
