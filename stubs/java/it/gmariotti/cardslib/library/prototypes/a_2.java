package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.a.e_2;

import java.util.List;

/**
 * Stand-in for the card library's card with a list, under the names the code uses: header a(), rows
 * c(), each inflated from d() and set up by a(g, View); row taps go to render's listener.
 */
public abstract class a_2 {
	public interface OnRowClickListener {
		void onRowClick(g row);
	}

	protected final Context v;
	private e_2 header;
	private List<g> rows;

	public a_2(Context context) {
		v = context;
	}

	protected abstract e_2 a();

	protected abstract List<g> c();

	public abstract int d();

	public abstract View a(g row, View view);

	/** Sets the card up; a card calls o() from it. */
	protected abstract void b();

	/** Builds the header and the rows. */
	protected void o() {
		header = a();
		rows = c();
	}

	/** Shows the header and the rows in parent, in place of what it showed. */
	public void render(ViewGroup parent, final OnRowClickListener listener) {
		parent.removeAllViews();
		parent.addView(header.a(parent));
		for (final g row : rows) {
			View view = a(row, LayoutInflater.from(v).inflate(d(), parent, false));
			view.setOnClickListener(clicked -> listener.onRowClick(row));
			parent.addView(view);
		}
	}
}
