package com.wellaren.data.model;

/**
 * A forum message.
 */
public final class ForumMessage {
	public String id;
	public String subject;
	public String userName;
	public String body;
}
