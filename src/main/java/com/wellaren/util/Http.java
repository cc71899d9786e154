/*
 * Blocking helpers on HttpURLConnection. request sends one GET or form POST and returns the whole
 * body as UTF-8 text, and read drains and closes any stream. AccountManager posts through request,
 * and ModuleManager reads its raw resource through read.
 */
package com.wellaren.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP for the forum and search servers.
 */
public final class Http {

	private Http() {
	}

	/** GETs url, or POSTs the form when there is one; an error reply's body is read too. */
	public static String request(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Enabling output makes HttpURLConnection send a POST. Without a form the default GET
			// is used.
			if (form != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Statuses of 400 and up deliver their body on the error stream, so a server's JSON
			// error text is still returned instead of an IOException.
			return read(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
		} finally {
			connection.disconnect();
		}
	}

	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in chunks of up to 4096 bytes until read reports no more data.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// The stream is closed even when reading fails, so callers need not close it.
			in.close();
		}
	}
}
