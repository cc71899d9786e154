package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Stand-in for Google+ people: the stand-in knows of no one.
 */
public final class People {
	public interface LoadPeopleResult extends Result {
	}

	public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
		});
	}
}
