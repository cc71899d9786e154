/*
 * Places downloads in a Downloads folder inside the app's external files directory and names files
 * from the response headers.
 */
package com.wellaren.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

/**
 * The folder that downloads go to, and the names of the files in it.
 */
public final class FileHelper {
	private final Context context;

	public FileHelper(Context context) {
		this.context = context;
	}

	private File folder() {
		return new File(context.getExternalFilesDir(null), Environment.DIRECTORY_DOWNLOADS);
	}

	/** Makes the download folder. */
	public boolean prepare() {
		// mkdirs returns false when the folder already exists, so isDirectory turns that case into
		// success. False means the folder could not be made.
		return folder().mkdirs() || folder().isDirectory();
	}

	public String getFileName(String contentDisposition, String url, String mimeType) {
		// URLUtil takes the url first, so the arguments are reordered here. It prefers the
		// Content-Disposition name, then falls back to the url and mime type.
		return URLUtil.guessFileName(url, contentDisposition, mimeType);
	}

	public Uri getDestinationUri(String fileName) {
		return Uri.fromFile(new File(folder(), fileName));
	}
}
