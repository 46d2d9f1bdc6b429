package vp.vp;

import java.util.ArrayList;
import java.util.Collections;

import com.mw.slotsroyale.SRGameActivity;

/**
 * Video poker, jacks or better: refresh deals five cards from a shuffled deck, redeal replaces the
 * cards not held from the same deck, rates the hand and hands its name to delegate.vpcall, which
 * pays win times the bet.
 */
public class Vpoker
{
	private static final String[] HANDS = {"Royal Flush", "Straight Flush", "Four of a Kind", "Full House", "Flush",
			"Straight", "Three of a Kind", "Two Pair", "Jacks or Better", "No Win"};
	private static final long[] PAYS = {250, 50, 25, 9, 6, 4, 3, 2, 1, 0};
	public SRGameActivity delegate;
	// hold flags of the five cards
	public boolean[] held = new boolean[5];
	public Card[] myhand = new Card[5];
	// payout multiple of the last rated hand, 0 when it loses
	public long win = 0;
	private ArrayList<Card> deck = new ArrayList<Card>();

	public void refresh()
	{
		deck.clear();
		for (int i = 0; i < 52; i++)
			deck.add(new Card(i % 13 + 2, i / 13));
		Collections.shuffle(deck);
		for (int i = 0; i < 5; i++)
			myhand[i] = deck.remove(deck.size() - 1);
	}

	public void redeal()
	{
		for (int i = 0; i < 5; i++)
			if (!held[i])
				myhand[i] = deck.remove(deck.size() - 1);
		int hand = rate();
		win = PAYS[hand];
		delegate.vpcall(HANDS[hand]);
	}

	// Index into HANDS/PAYS of the hand in myhand
	private int rate()
	{
		int[] count = new int[15];
		boolean flush = true;
		int low = 14, high = 2, pairs = 0, three = 0, four = 0;
		boolean jacks = false;
		for (Card c : myhand)
		{
			count[c.rank]++;
			flush &= c.suit == myhand[0].suit;
			low = Math.min(low, c.rank);
			high = Math.max(high, c.rank);
		}
		for (int r = 2; r <= 14; r++)
		{
			if (count[r] == 2)
			{
				pairs++;
				jacks |= r >= 11;
			}
			three += count[r] == 3 ? 1 : 0;
			four += count[r] == 4 ? 1 : 0;
		}
		// five different ranks in a row; the ace also counts low in A-2-3-4-5
		boolean straight = pairs + three + four == 0 && (high - low == 4 || (high == 14 && count[2] + count[3] + count[4] + count[5] == 4));
		if (straight && flush)
			return low == 10 ? 0 : 1;
		if (four == 1)
			return 2;
		if (three == 1 && pairs == 1)
			return 3;
		if (flush)
			return 4;
		if (straight)
			return 5;
		if (three == 1)
			return 6;
		if (pairs == 2)
			return 7;
		return jacks ? 8 : 9;
	}
}
