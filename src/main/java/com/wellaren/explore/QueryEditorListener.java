package com.wellaren.explore;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action starts the search.
 */
final class QueryEditorListener implements TextView.OnEditorActionListener {
	final ExploreFragment fragment;

	QueryEditorListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEARCH) {
			return false;
		}
		ExploreFragment.startSearch(fragment);
		return true;
	}
}
