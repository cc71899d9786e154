/*
 * Handles file downloads started inside the forum message WebView. Before Gingerbread it passes
 * the URL to any app that can view it. On later versions it queues a DownloadManager request. The
 * file name and destination come from the application's file helper, and a toast names the file
 * being downloaded.
 */
package com.wellaren.forum.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.liste.diyet2.R;

final class ForumDownloadListener implements DownloadListener {

	final ForumMessageFragment fragment;

	ForumDownloadListener(final ForumMessageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
								String contentDisposition, String mimetype,
								long contentLength) {
		// Without DownloadManager, the URL is handed to whichever activity resolves ACTION_VIEW
		// for it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			fragment.startActivity(intent);
		} else {
			// prepare() is called before the file name and destination URI are derived from the
			// same helper.
			fragment.app.fileHelper.prepare();

			DownloadManager dm = (DownloadManager) fragment.app
					.getSystemService(Context.DOWNLOAD_SERVICE);

			DownloadManager.Request r = new DownloadManager.Request(
					Uri.parse(url));

			String filename = fragment.app.fileHelper.getFileName(null,
					url, mimetype);

			r.setDestinationUri(fragment.app.fileHelper
					.getDestinationUri(filename));

			// Honeycomb and later can show a notification that stays after completion. Older
			// versions only get the running notification.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			} else {
				r.setShowRunningNotification(true);
			}

			// When the wifi-only setting is on, the download waits for Wi-Fi. Otherwise mobile
			// data is allowed too, though never while roaming.
			if (fragment.app.downloadConfig.isWifiOnly()) {
				r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			} else {
				r.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
						| DownloadManager.Request.NETWORK_WIFI);
			}
			r.setAllowedOverRoaming(false);
			r.setTitle(filename);
			r.setDescription(url);
			r.setMimeType(mimetype);

			// The toast is shown right after queueing, not when the download finishes.
			dm.enqueue(r);
			Toast.makeText(
					fragment.app,
					fragment.getString(R.string.downloading) + ": "
							+ filename, Toast.LENGTH_LONG).show();
		}
	}
}
