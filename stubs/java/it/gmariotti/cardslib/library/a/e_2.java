package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the card library's card header: it builds the view shown above the rows.
 */
public abstract class e_2 {
	protected final Context context;

	public e_2(Context context) {
		this.context = context;
	}

	public abstract View a(ViewGroup parent);
}
