/*
 * Checks that a fresh start titles the activity after the selected module and shows the sign-in
 * row. It also checks that the options menu's second item swaps the content frame to
 * ExploreFragment and retitles the activity.
 */
package com.wellaren.activity;

import static org.junit.Assert.*;

import android.view.Menu;
import android.widget.PopupMenu;

import com.liste.diyet2.R;
import com.wellaren.AppCase;
import com.wellaren.explore.ExploreFragment;

import org.junit.Test;

/** The app's start. */
public class MainActivityTest extends AppCase {

	@Test
	public void startShowsTheFirstModuleAndTheMenuSwitchesModule() throws Exception {
		MainActivity activity = start();
		waitFor(() -> view(R.id.row_label) != null);
		assertEquals("Forum", activity.getTitle().toString());
		assertEquals("Sign in", text(R.id.row_label));
		// A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill. Index 1 must be the
		// Explore item.
		Menu menu = new PopupMenu(activity, null).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertEquals("Explore", menu.getItem(1).getTitle().toString());
		activity.onOptionsItemSelected(menu.getItem(1));
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content_frame) instanceof ExploreFragment);
		assertEquals("Explore", activity.getTitle().toString());
	}
}
