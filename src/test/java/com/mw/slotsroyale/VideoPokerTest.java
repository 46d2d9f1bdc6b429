/*
 * Runs the video-poker screen inside a Robolectric activity and plays one planted hand of each pay
 * rank. HANDS, NAMES and PAYS are parallel arrays indexed by hand, from royal flush down to a
 * losing pair of tens. Each round deals first, then overwrites the dealt cards and holds all five
 * before drawing, so the draw only rates the planted hand. The balance is read after the deal and
 * used as the base for the payout check.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mw.commonutils.HttpClientTestRunner;
import org.robolectric.annotation.Config;

import vp.vp.Card;

/**
 * The video-poker bonus game: each hand drawn is rated by the 9/6 table and paid through vpcall.
 */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class VideoPokerTest {

	// ranks 2..14, suits 0 clubs, 1 diamonds, 2 hearts, 3 spades
	private static final int[][][] HANDS = {
			{{10, 2}, {11, 2}, {12, 2}, {13, 2}, {14, 2}},
			{{5, 3}, {6, 3}, {7, 3}, {8, 3}, {9, 3}},
			{{9, 0}, {9, 1}, {9, 2}, {9, 3}, {2, 0}},
			{{13, 0}, {13, 1}, {13, 2}, {3, 3}, {3, 0}},
			{{2, 1}, {7, 1}, {9, 1}, {11, 1}, {13, 1}},
			{{14, 0}, {2, 1}, {3, 2}, {4, 3}, {5, 0}},
			{{7, 0}, {7, 1}, {7, 2}, {13, 3}, {2, 0}},
			{{4, 0}, {4, 1}, {9, 2}, {9, 3}, {13, 0}},
			{{12, 0}, {12, 1}, {3, 2}, {7, 3}, {9, 0}},
			{{10, 0}, {10, 1}, {3, 2}, {7, 3}, {9, 0}}};
	private static final String[] NAMES = {"Royal Flush", "Straight Flush", "Four of a Kind", "Full House", "Flush",
			"Straight", "Three of a Kind", "Two Pair", "Jacks or Better", null};
	/**
	 * These are multipliers of the 5-chip bet, in HANDS order; the last hand, tens, is below jacks
	 * or better and pays 0.
	 */
	private static final long[] PAYS = {250, 50, 25, 9, 6, 4, 3, 2, 1, 0};

	@Test
	public void drawnHandsArePaidByTheTable() {
		SRGameActivity game = Robolectric.buildActivity(SRGameActivity.class).setup().get();
		game.startVp();
		// Runs whatever startVp left queued on the main looper before the first deal.
		shadowOf(Looper.getMainLooper()).idle();
		for (int h = 0; h < HANDS.length; h++) {
			game.deal(game.vpview.findViewById(R.id.deal));
			long chips = game.chipsWorthLabel.getRealValue();
			for (int i = 0; i < 5; i++) {
				game.vp.myhand[i] = new Card(HANDS[h][i][0], HANDS[h][i][1]);
				// Holding every card makes the draw keep the planted hand instead of replacing
				// cards.
				game.vp.held[i] = true;
			}
			game.draw(game.vpview.findViewById(R.id.vp_draw));
			String status = ((TextView) game.vpview.findViewById(R.id.displayStatus)).getText().toString();
			assertEquals(PAYS[h], game.vp.win);
			// Grouping commas are stripped from the shown text, so a royal flush must read "Win
			// 1250. Royal Flush".
			assertEquals(PAYS[h] > 0 ? "Win " + PAYS[h] * 5 + ". " + NAMES[h] : "Lose 5 chips!", status.replace(",", ""));
			// A win also returns the stake: a full house gives 9 × 5 + 5 = 50 chips above the
			// post-deal balance, and a loss leaves it unchanged.
			assertEquals(chips + (PAYS[h] > 0 ? PAYS[h] * 5 + 5 : 0), game.chipsWorthLabel.getRealValue());
		}
	}
}
