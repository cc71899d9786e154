package com.wellaren.explore;

/**
 * One podcast of a search, checked when it is among the picked sources.
 */
public final class ExploreItem {
	public final String title;
	public final String imageUrl;
	public final String feedUrl;
	public boolean checked;

	public ExploreItem(String title, String imageUrl, String feedUrl, boolean checked) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.feedUrl = feedUrl;
		this.checked = checked;
	}
}
