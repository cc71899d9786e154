package com.wellaren.explore;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.wellaren.itunes.ITunesSearchResponse;
import com.wellaren.util.ErrorLogger;
import com.wellaren.util.Http;

/**
 * Searches podcasts at the search url and fills the list; the empty view shows when none is found.
 */
final class SearchTask extends AsyncTask<Void, Void, ITunesSearchResponse> {
	final ExploreFragment fragment;
	private String url;

	SearchTask(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.searchRunning = true;
		ExploreFragment.showProgressDialog(fragment);
		url = fragment.appContext.preferences.searchUrl + "?media=podcast&term=" + Uri.encode(fragment.queryInput.getText().toString());
	}

	@Override
	protected ITunesSearchResponse doInBackground(Void... params) {
		try {
			return ITunesSearchResponse.parse(Http.request(url, null));
		} catch (Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(ITunesSearchResponse response) {
		ExploreFragment.dismissProgressDialog(fragment);
		fragment.searchRunning = false;
		fragment.searchResponse = response;
		fragment.adapter.clear();
		if (response != null) {
			for (ITunesSearchResponse.Result result : response.results) {
				boolean picked = fragment.appContext.moduleManager.sources.contains(result.feedUrl);
				fragment.adapter.add(new ExploreItem(result.collectionName, result.artworkUrl100, result.feedUrl, picked));
			}
		}
		fragment.listView.setAdapter(fragment.adapter);
		fragment.emptyView.setVisibility(fragment.adapter.isEmpty() ? View.VISIBLE : View.GONE);
		ExploreFragment.setSearchLoaded(fragment);
	}
}
