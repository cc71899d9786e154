package com.wellaren.forum.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.liste.diyet2.R;

import it.gmariotti.cardslib.library.a.e_2;

/**
 * The account card's header: the title and, when there is one, the user's avatar.
 */
final class AccountHeaderCard extends e_2 {
	String title;
	String avatarUrl;

	AccountHeaderCard(Context context) {
		super(context);
	}

	@Override
	public View a(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_account_header, parent, false);
		((TextView) view.findViewById(R.id.title)).setText(title);
		if (avatarUrl != null) {
			((SimpleDraweeView) view.findViewById(R.id.avatar)).setImageURI(Uri.parse(avatarUrl));
		}
		return view;
	}
}
