package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the podcast search server (the iTunes Search API's JSON): it answers a search with
 * the podcasts of stubs/podcasts.json whose name holds the term, ignoring case, and serves their
 * artwork.
 */
public final class SearchServer extends StubServer {
	private final JSONArray podcasts;

	private SearchServer(String url) throws Exception {
		super(url);
		podcasts = data("podcasts.json").getJSONArray("results");
	}

	/** Starts the server on the port that url names. */
	public static void start(String url) throws Exception {
		serve(url, new SearchServer(url));
	}

	@Override
	JSONObject answer(String action, Map<String, String> params) throws Exception {
		// Every parameter but term is ignored, so unlike the iTunes Search API no limit caps the
		// results.
		String term = params.getOrDefault("term", "").toLowerCase(Locale.ROOT);
		JSONArray results = new JSONArray();
		for (int i = 0; i < podcasts.length(); i++) {
			JSONObject podcast = new JSONObject(podcasts.getJSONObject(i).toString());
			if (podcast.getString("collectionName").toLowerCase(Locale.ROOT).contains(term)) {
				podcast.put("artworkUrl100", origin + podcast.getString("artworkUrl100"));
				results.put(podcast);
			}
		}
		return new JSONObject().put("resultCount", results.length()).put("results", results);
	}
}
