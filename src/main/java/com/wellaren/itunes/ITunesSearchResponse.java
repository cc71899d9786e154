/*
 * Turns the JSON text of a search reply into one Result per entry of its "results" array, kept in
 * order.
 */
package com.wellaren.itunes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A podcast search reply in the iTunes Search API's JSON.
 */
public final class ITunesSearchResponse {
	public static final class Result {
		public String collectionName;
		public String feedUrl;
		public String artworkUrl100;
	}

	public final List<Result> results = new ArrayList<Result>();

	public static ITunesSearchResponse parse(String json) throws JSONException {
		ITunesSearchResponse response = new ITunesSearchResponse();
		// Text that is not a JSON object, or a reply without a "results" array, throws
		// JSONException instead of giving an empty list.
		JSONArray list = new JSONObject(json).getJSONArray("results");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			Result result = new Result();
			// An absent field stays null rather than becoming an empty string.
			result.collectionName = item.optString("collectionName", null);
			result.feedUrl = item.optString("feedUrl", null);
			result.artworkUrl100 = item.optString("artworkUrl100", null);
			response.results.add(result);
		}
		return response;
	}
}
