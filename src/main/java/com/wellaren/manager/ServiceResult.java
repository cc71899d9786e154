/*
 * Fields are final and set once in the constructor. On failure data may be null, as
 * AccountManager's call() returns it.
 */
package com.wellaren.manager;

import android.content.Context;
import android.text.TextUtils;

import com.liste.diyet2.R;

/**
 * The outcome of a forum call: success, the server's error text, and the data.
 */
public final class ServiceResult<T> {
	public final boolean success;
	public final String message;
	public final T data;

	public ServiceResult(boolean success, String message, T data) {
		this.success = success;
		this.message = message;
		this.data = data;
	}

	/** The server's text, or the standard error when it gave none. */
	public String errorMessage(Context context) {
		// Both null and "" count as no text. A failed network call, whose message is null,
		// therefore shows the standard error.
		return TextUtils.isEmpty(message) ? context.getString(R.string.standard_error_message) : message;
	}
}
