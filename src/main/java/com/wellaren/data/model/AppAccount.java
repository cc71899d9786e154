package com.wellaren.data.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A forum module's account: the forum's config, and the user with a session once signed in.
 */
public final class AppAccount {
	public static final class Config {
		/** "1" when the forum takes sign-ups. */
		public String signUpEnabled;
	}

	public static final class User {
		public String name;
		public String avatarUrl;
		public final Set<String> permissions = new HashSet<String>();
	}

	public Config config;
	public User user;
	public String session;

	public boolean isSignedIn() {
		return session != null;
	}

	public boolean canViewMessages() {
		return user != null && user.permissions.contains("messages");
	}

	public boolean canViewConversations() {
		return user != null && user.permissions.contains("conversations");
	}
}
