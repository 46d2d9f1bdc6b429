package vp.vp;

import com.mw.slotsroyale.R;

/**
 * One playing card: rank 2..14 (11 jack, 12 queen, 13 king, 14 ace), suit 0..3 (clubs, diamonds,
 * hearts, spades). Its picture is the drawable card_<rank><suit>, e.g. card_10h, card_as.
 */
public class Card
{
	private static final String[] RANKS = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "Jack", "Queen", "King", "Ace"};
	private static final String[] SUITS = {"Clubs", "Diamonds", "Hearts", "Spades"};
	public int rank;
	public int suit;

	public Card(int rank, int suit)
	{
		this.rank = rank;
		this.suit = suit;
	}

	public int getImage() throws Exception
	{
		String name = "card_" + (rank <= 10 ? RANKS[rank - 2] : RANKS[rank - 2].substring(0, 1)) + SUITS[suit].charAt(0);
		return R.drawable.class.getField(name.toLowerCase()).getInt(null);
	}

	public String getfullstring()
	{
		return RANKS[rank - 2] + " of " + SUITS[suit];
	}
}
