/*
 * Turns titles that may hold markup into plain text. For example, " <b>Salt &amp; Pepper</b> "
 * gives "Salt & Pepper".
 */
package com.wellaren.util;

import android.content.Context;
import android.text.Html;

public final class TextFormatter {

	private TextFormatter() {
	}

	/** A title as shown: HTML entities and tags in it are read, and null shows as nothing. */
	public static CharSequence format(Context context, String text) {
		return text == null ? "" : Html.fromHtml(text).toString().trim();
	}
}
