package it.gmariotti.cardslib.library.prototypes;

/**
 * Stand-in for the card library's list object: a row of a card with a list.
 */
public abstract class g {
	protected final a_2 card;

	public g(a_2 card) {
		this.card = card;
	}
}
