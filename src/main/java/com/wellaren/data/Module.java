package com.wellaren.data;

/**
 * One module of the app: a forum (with its server's url) or the podcast explorer.
 */
public final class Module {
	public final long id;
	/** "forum" or "explore". */
	public final String type;
	public final String title;
	public final String url;

	public Module(long id, String type, String title, String url) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.url = url;
	}
}
