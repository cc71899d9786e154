package com.wellaren.explore;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap toggles the podcast's check mark and adds it to, or removes it from, the picked sources.
 */
final class ExploreItemClickListener implements AdapterView.OnItemClickListener {
	final ExploreFragment fragment;

	ExploreItemClickListener(ExploreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExploreItem item = fragment.adapter.getItem(position);
		item.checked = !item.checked;
		if (item.checked) {
			fragment.appContext.moduleManager.sources.add(item.feedUrl);
		} else {
			fragment.appContext.moduleManager.sources.remove(item.feedUrl);
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
