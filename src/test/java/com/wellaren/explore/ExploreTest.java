/*
 * Tests the explore module. open() selects module 2 and starts MainActivity. search() types a
 * term, clicks search, waits until the fragment's searchRunning flag clears, and lays out the list
 * so its rows exist as children. Searches go to the search server AppCase started, and picked feed
 * urls land in ModuleManager.sources.
 */
package com.wellaren.explore;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.liste.diyet2.R;
import com.wellaren.AppCase;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The explore module from the app's start, and the rules it rests on. */
public class ExploreTest extends AppCase {
	/**
	 * The feed url of the first "diet" result; picking that row must add exactly this string to
	 * sources.
	 */
	private static final String FEED = "http://feeds.example.org/dietdoctor.xml";
	private MainActivity start;
	private ListView list;

	private void open() {
		// Selecting before start() makes the activity open on the explore module.
		app.moduleManager.setSelectedModule(app.moduleManager.getModule(2));
		start = start();
		list = (ListView) view(R.id.list);
	}

	private void search(String term) throws Exception {
		type(R.id.query, term);
		click(R.id.search);
		ExploreFragment fragment = (ExploreFragment) start.getSupportFragmentManager().findFragmentById(R.id.main_content_frame);
		waitFor(() -> !fragment.searchRunning);
		// Without a layout pass the ListView has no child rows. Measuring and laying it out
		// creates the views getChildAt returns.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
	}

	private TextView title(int row) {
		return list.getChildAt(row).findViewById(R.id.title);
	}

	@Test
	public void exploreScreenIsThemedLightOrDarkAndTracked() throws Exception {
		open();
		assertEquals(shown.getResources().getColor(R.color.black), ((TextView) view(R.id.query)).getCurrentTextColor());
		// The first Tracker log line must name the explore screen, so tracking happens as the
		// screen opens.
		assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("ExploreSource"));
		// Changing the theme and reopening switches the query text to white and row titles to the
		// dark-theme color.
		app.preferences.theme.PrimaryBgColor = "DARK";
		open();
		assertEquals(shown.getResources().getColor(R.color.white), ((TextView) view(R.id.query)).getCurrentTextColor());
		search("kitchen");
		assertEquals(shown.getResources().getColor(R.color.main_text_dark), title(0).getCurrentTextColor());
	}

	@Test
	public void searchShowsMatchingRowsWithIconsOrTheEmptyView() throws Exception {
		open();
		search("health");
		assertEquals(2, list.getCount());
		assertEquals("Healthy Eating Daily", title(0).getText().toString());
		assertEquals("Running for Health", title(1).getText().toString());
		ImageView icon = list.getChildAt(0).findViewById(R.id.icon);
		// Icons load asynchronously, so the test waits for a bitmap to arrive.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		assertEquals(View.GONE, view(R.id.empty).getVisibility());
		type(R.id.query, "cycling");
		((TextView) view(R.id.query)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.getCount() == 0);
		assertEquals(View.VISIBLE, view(R.id.empty).getVisibility());
	}

	@Test
	public void aFailedSearchShowsTheEmptyView() throws Exception {
		// Nothing answers on port 1 locally, so the search fails and the list shows its empty view
		// rather than rows.
		app.preferences.searchUrl = "http://127.0.0.1:1/search";
		open();
		search("health");
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, view(R.id.empty).getVisibility());
	}

	@Test
	public void tappingARowPicksTheSourceAndLaterSearchesShowItChecked() throws Exception {
		open();
		search("diet");
		// A first tap on a row adds its feed url to sources.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(app.moduleManager.sources.contains(FEED));
		search("doctor");
		// A new search marks rows whose feed url is already in sources as checked.
		ExploreItem item = (ExploreItem) list.getItemAtPosition(0);
		assertTrue(item.checked);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// A second tap unchecks the item and removes its url; one assertion covers both.
		assertFalse(item.checked || app.moduleManager.sources.contains(FEED));
	}
}
