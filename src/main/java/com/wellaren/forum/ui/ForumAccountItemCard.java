package com.wellaren.forum.ui;

import it.gmariotti.cardslib.library.prototypes.g;

/**
 * A row of the account card; action names what a tap does.
 */
final class ForumAccountItemCard extends g {
	String label;
	String value;
	String action;
	int iconRes;

	ForumAccountItemCard(ForumAccountCard card) {
		super(card);
	}
}
