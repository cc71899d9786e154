package com.google.android.gms.plus;

/**
 * Stand-in for Google+'s entry points.
 */
public final class Plus {
	/**
	 * API is a bare Object here, unlike Play services' Api.
	 */
	public static final Object API = new Object();
	public static final String SCOPE_PLUS_PROFILE = "profile";
	public static final String SCOPE_PLUS_LOGIN = "login";
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}
}
