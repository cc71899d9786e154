package com.wellaren.event;

/**
 * An activity result that the sign-in host hands on to its fragments.
 */
public final class AuthEvent {
	public final int requestCode;
	public final int resultCode;

	public AuthEvent(int requestCode, int resultCode) {
		this.requestCode = requestCode;
		this.resultCode = resultCode;
	}
}
