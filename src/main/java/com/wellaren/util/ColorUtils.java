/*
 * Chooses black or white text to contrast with a packed color background; alpha is ignored.
 */
package com.wellaren.util;

import android.graphics.Color;

public final class ColorUtils {

	private ColorUtils() {
	}

	/** White text on a dark background, black on a light one, by the background's luminance. */
	public static int getTextColor(int background) {
		// This is a weighted sum on a 0 to 255 scale. Pure red (255, 0, 0) gives about 76, below
		// 128, so the text is white.
		double luminance = 0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background);
		return luminance < 128 ? Color.WHITE : Color.BLACK;
	}
}
