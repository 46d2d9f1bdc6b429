package com.mw.slotsroyale;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import com.mw.activity.DownloadManager;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import java.util.Vector;
import org.json.JSONException;

@SuppressWarnings("deprecation")
public class SRGameActivity extends LoginActivity implements
		View.OnClickListener, View.OnTouchListener, AccelerometerListener,
		MWHttpCallback {
	public SRButton[] holds;
	public SRButton[] nudges;
	public int[][] holdpos;
	public int[] offset = { 0, 447, 893 };
	private Handler pushInHandler;

	public MediaPlayer payout_small_player;

	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel competeWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;
	public AnimatedIntTextLabel highestEverWorthLabel = null;
	public AnimatedIntTextLabel[] payOutLabels = new AnimatedIntTextLabel[3];
	public int wheelSpins;

	public static int VIEW_HGT;
	public static int Xdiv;
	public static int Ydiv;
	public static int customX = 0;
	public static int customY = 0;
	public static int prevCustomX = 0;
	public static int prevCustomY = 0;
	public static long todayScore = -1L;

	public static class GameView extends View {
		int[][] reelstatus = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
		int wid, hgt;
		RollObject Xsnapper = null;
		RollObject Ysnapper = null;
		int[] rollAvailable = { 0, 0, 0 };
		Vector<Vector<RollObject>> machineReelObjs;
		Vector<Vector<AlphaAnim>> machineAlphaAnims;
		Animation craver = null;
		int currGridX;
		int currGridY;
		int currentslot = 0;
		int prevCurrentIndex = -1;
		public Bitmap[][] figurines;
		boolean heldOrNudged;

		SRGameActivity ga;

		public void highlightAndCreditMoney(int type) {
			makeMachineCrediting(type);
			// Only acts once makeMachineCrediting has seen every reel stop (state 2). A win moves
			// the machine to state 3.
			if (rollAvailable[type] == 2) {
				for (int x = 0; x < reelstatus[type].length; x++) {
					reelstatus[type][x] = 0;
				}

				RollObject reel0;
				RollObject reel1;
				RollObject reel2;

				reel0 = machineReelObjs.elementAt(type).elementAt(0);
				reel1 = machineReelObjs.elementAt(type).elementAt(1);
				reel2 = machineReelObjs.elementAt(type).elementAt(2);

				// All five line highlights are cleared first, so lines disabled by the payline
				// count show nothing.
				ga.cur_win_highlights_3reel[type][0] = new int[] { -1 };
				ga.cur_win_highlights_3reel[type][1] = new int[] { -1 };
				ga.cur_win_highlights_3reel[type][2] = new int[] { -1 };
				ga.cur_win_highlights_3reel[type][3] = new int[] { -1 };
				ga.cur_win_highlights_3reel[type][4] = new int[] { -1 };

				int r0 = ga.get_rule_to_apply(reel0.num, reel1.num, reel2.num, 2)[0];
				ga.cur_win_highlights_3reel[type][0] = ga.get_rule_to_apply(
						reel0.num, reel1.num, reel2.num, 2);

				// Set when one of the rules grants bonus wheel spins
				boolean bonusWon = false;
				// Reel positions run 0 to 9 and wrap. Above is num-1 with -1 becoming 9, and below
				// is above+2 with 10 becoming 0. So a reel at 0 shows 9 above it, and a reel at 9
				// shows 0 below it.
				int above0 = reel0.num - 1;
				int above1 = reel1.num - 1;
				int above2 = reel2.num - 1;
				int r1 = -1, r2 = -1, r3 = -1, r4 = -1;
				int amt = 0;
				// Each extra payline adds one line: over 1 adds the row below, over 2 the row
				// above, over 3 and over 4 the two diagonals.
				if (ga.getPayline(type) > 2) {
					r1 = ga.get_rule_to_apply(above0 < 0 ? above0 + 10 : above0,
							above1 < 0 ? above1 + 10 : above1,
							above2 < 0 ? above2 + 10 : above2, 1)[0];
					ga.cur_win_highlights_3reel[type][2] = ga.get_rule_to_apply(
							above0 < 0 ? above0 + 10 : above0, above1 < 0 ? above1 + 10 : above1,
							above2 < 0 ? above2 + 10 : above2, 1);
				}
				
				if (ga.getPayline(type) > 3) {
					r2 = ga.get_rule_to_apply(above0 < 0 ? above0 + 10 : above0,
							reel1.num, above2 + 2 > 9 ? 0 : above2 + 2, 4)[0];
					ga.cur_win_highlights_3reel[type][3] = ga.get_rule_to_apply(
							above0 < 0 ? above0 + 10 : above0, reel1.num, above2 + 2 > 9 ? 0
									: above2 + 2, 4);
				}

				if (ga.getPayline(type) > 4) {
					r3 = ga.get_rule_to_apply(above0 + 2 > 9 ? 0 : above0 + 2, reel1.num,
							above2 < 0 ? above2 + 10 : above2, 5)[0];
					ga.cur_win_highlights_3reel[type][4] = ga.get_rule_to_apply(
							above0 + 2 > 9 ? 0 : above0 + 2, reel1.num, above2 < 0 ? above2 + 10
									: above2, 5);
				}

				if (ga.getPayline(type) > 1) {
					r4 = ga.get_rule_to_apply(above0 + 2 > 9 ? 0 : above0 + 2, above1 + 2 > 9 ? 0
							: above1 + 2, above2 + 2 > 9 ? 0 : above2 + 2, 3)[0];
					ga.cur_win_highlights_3reel[type][1] = ga.get_rule_to_apply(
							above0 + 2 > 9 ? 0 : above0 + 2, above1 + 2 > 9 ? 0 : above1 + 2,
							above2 + 2 > 9 ? 0 : above2 + 2, 3);
				}

				String num = rule_of_three(r0, r4, r1, type);

				// Integer division. With bet 300, XP 10 and 3 paylines this gives 300/10/3-1 = 9.
				// The bet must be at least XP times paylines, or the index is negative.
				int betWinIdx = (ga.getBet(type) / ga.getMyXP() / ga.getPayline(type)) - 1;
				int wheelSpins = 0;
				// Start offset chained across the highlight animations of the won rules
				int animOffset = 0;
				
				if (r0 >= 0) {
					System.out.println(" First Rule payout " + paytable[r0][betWinIdx]);
					// Rule 9 pays wheel spins instead of chips. If several lines hit it, the last
					// line checked sets the spin count, because the value is assigned, not added.
					if (r0 == 9) {
						wheelSpins = paytable[r0][betWinIdx];
						bonusWon = true;
					} else {
						amt = amt + ga.getMyXP() * paytable[r0][betWinIdx];
					}
					
					AlphaAnim alphaAnim0 = machineAlphaAnims.elementAt(type)
							.elementAt(0);
					// Chaining only happens when currentslot is not 0. Each animation then starts
					// where the previous won line's animation ends, at dur*maxcycles later. With
					// currentslot 0, every animation keeps its own startoffset.
					if (currentslot != 0) {
						alphaAnim0.startoffset = 0;
						animOffset = (int) (alphaAnim0.dur * alphaAnim0.maxcycles);
					}
					alphaAnim0.start();
				}

				if (r4 >= 0) {
					System.out.println(" Second Rule payout " + paytable[r4][betWinIdx]);
					if (r4 == 9) {
						wheelSpins = paytable[r4][betWinIdx];
						bonusWon = true;
					} else {
						amt = amt + ga.getMyXP() * paytable[r4][betWinIdx];
					}

					AlphaAnim alphaAnim1 = machineAlphaAnims.elementAt(type)
							.elementAt(1);
					if (currentslot != 0) {
						alphaAnim1.startoffset = animOffset;
						animOffset = (int) (animOffset + alphaAnim1.dur * alphaAnim1.maxcycles);
					}
					alphaAnim1.start();
				}

				if (r1 >= 0) {
					System.out.println(" Third Rule payout " + paytable[r1][betWinIdx]);
					if (r1 == 9) {
						wheelSpins = paytable[r1][betWinIdx];
						bonusWon = true;
					} else {
						amt = amt + ga.getMyXP() * paytable[r1][betWinIdx];
					}
					AlphaAnim alphaAnim2 = machineAlphaAnims.elementAt(type)
							.elementAt(2);
					if (currentslot != 0) {
						alphaAnim2.startoffset = animOffset;
						animOffset = (int) (animOffset + alphaAnim2.dur * alphaAnim2.maxcycles);
					}
					alphaAnim2.start();
				}
				if (r2 >= 0) {
					System.out.println(" Fourth Rule payout " + paytable[r2][betWinIdx]);
					if (r2 == 9) {
						wheelSpins = paytable[r2][betWinIdx];
						bonusWon = true;
					} else {
						amt = amt + ga.getMyXP() * paytable[r2][betWinIdx];
					}

					AlphaAnim alphaAnim3 = machineAlphaAnims.elementAt(type)
							.elementAt(3);
					if (currentslot != 0) {
						alphaAnim3.startoffset = animOffset;
						animOffset = (int) (animOffset + alphaAnim3.dur * alphaAnim3.maxcycles);
					}
					alphaAnim3.start();
				}
				if (r3 >= 0) {
					System.out.println(" Fifth Rule payout " + paytable[r3][betWinIdx]);
					if (r3 == 9) {
						wheelSpins = paytable[r3][betWinIdx];
						bonusWon = true;
					} else {
						amt = amt + ga.getMyXP() * paytable[r3][betWinIdx];
					}
					
					AlphaAnim alphaAnim4 = machineAlphaAnims.elementAt(type)
							.elementAt(4);
					if (currentslot != 0) {
						alphaAnim4.startoffset = animOffset;
					}
					alphaAnim4.start();
				}
				// Split the rule_of_three result at its "<<>>" separator
				int x = num.indexOf("<<>>");
				// rule_of_three returns "a<<>>b". Only the first number is used: 0 shows the
				// jackpot and 1 shows the lucky seven. Any other value leaves both views as they
				// are.
				int currentSquare = Integer.parseInt(num.substring(0, x));
				Integer.parseInt(num.substring(x + 4));
				boolean amtWon;
				if (amt > 0) {
					amtWon = true;
				} else {
					amtWon = false;
					amt = 0;
				}
				
				if (bonusWon || amtWon) {
					heldOrNudged = false;
					if (!ga.tournamentMode) {
						ga.cashWorthLabel.stopAnimation();
						ga.chipsWorthLabel.stopAnimation();
						ga.highestEverWorthLabel.stopAnimation();
					} else {
						ga.competeWorthLabel.stopAnimation();
					}

					int jkpmntamt = 0;
					if (currentSquare == 0) {
						// Clear queued push-in messages so only the jackpot message (2) is
						// pending.
						ga.pushInHandler.removeMessages(0);
						ga.pushInHandler.removeMessages(1);
						ga.pushInHandler.removeMessages(2);
						ga.pushInHandler.removeMessages(3);

						ga.findViewById(R.id.jackpotid).setVisibility(
								View.VISIBLE);
						try {
							// If the key is missing, the jackpot adds 0.
							jkpmntamt = SRGlobalData.config
									.getInt("#JACKPOTS_SR_AN#");
						} catch (JSONException e) {
						}
						ga.pushInHandler.sendEmptyMessage(2);
						if (type == 1)
							ga.findViewById(R.id.luckysevenid).setVisibility(
									View.INVISIBLE);

					} else if (currentSquare == 1) {
						ga.findViewById(R.id.jackpotid).setVisibility(
								View.INVISIBLE);
						if (type == 1)
							ga.findViewById(R.id.luckysevenid).setVisibility(
									View.VISIBLE);
					}

					amt += jkpmntamt;
					if (ga.getBet(type) < amt) {
						// Sound is chosen by the win per XP unit: 600 or more is high, 150 or less
						// is small, anything between is mid.
						if (amt / ga.getMyXP() >= 600) {
							ga.playGenericAudio(R.raw.high_win);
						} else if (amt / ga.getMyXP() <= 150) {
							ga.playPlayer(ga.payout_small_player);
						} else {
							ga.playGenericAudio(R.raw.payout_mid);
						}

						// Progress scales with the win-to-bet ratio. A win of 1000 on a bet of 100
						// gives 10/10 = +1, capped at 15 below a ratio of 1000 and 20 above it.
						if (amt / ga.getBet(type) < 150) {
							ga.incrMyXPProg(amt / ga.getBet(type) / 10);
						} else if (amt / ga.getBet(type) < 1000) {
							ga.incrMyXPProg(15);
						} else
							ga.incrMyXPProg(20);
					} else {
						ga.playGenericAudio(R.raw.micro);
					}

					System.err
							.println("WINNING PROBABILITY :: "+ reel0.num + "  " + reel1.num + "  "
											+ reel2.num + " CASH - " + amt);

					long ct = (long) (ga.chipsWorthLabel.getRealValue()) +
								(long) (ga.cashWorthLabel.getRealValue());

					if (ct + amt > ga.highestEverWorthLabel.getRealValue()
							&& (!ga.tournamentMode)) {
						// Reset to 0 and then animate up by the full total, so the label ends at
						// chips + cash + amt.
						ga.highestEverWorthLabel.setText(0L);
						ga.highestEverWorthLabel
								.startAnimationWithAdd((long) (ga.chipsWorthLabel
										.getRealValue() + ga.cashWorthLabel
										.getRealValue()) + amt);
					}

					if (!ga.tournamentMode)
						ga.chipsWorthLabel.startAnimationWithAdd(amt);
					else
						ga.competeWorthLabel.startAnimationWithAdd(amt);

					ga.payOutLabels[type].startAnimationWithAdd(amt);
					SRGameActivity.todayScore += amt;
					ga.setTodaysScore();
					rollAvailable[type] = 3;
					creditMoney(amt, type);
					if (bonusWon) {
						boolean bonusSettings = true;
						try {
							SharedPreferences settings = PreferenceManager
									.getDefaultSharedPreferences(ga);
							// The bonus wheel is shown unless the user turned the "bonusKey"
							// preference off. If reading it fails, the default is on.
							bonusSettings = settings.getBoolean("bonusKey",
									true);
						} catch (Exception ex) {
						}

						if (amt <= 0) {
							blindlySetMachineAvailable(type);
						}
						if (bonusSettings) {
							blindlySetMachineAvailable(type);
							ga.wheelSpins = wheelSpins;
							ga.showDialog(24);
							return;
						}
					}
				} else {
					// heldOrNudged alternates, so a hint is offered on at most every other losing
					// spin.
					if (heldOrNudged) {
						heldOrNudged = false;
					} else {
						// No winnings till now so figure out few other things.
						int rand = (int) (Math.random() * 3);
						if (nudgeNeeded(type) >= 0
								&& (rand % 2 == 0)) {
							// offset[type] moves the hint into this machine's column, with holdpos
							// giving the position for the chosen reel.
							ga.nudges[type].setAttrs(ga.offset[type]+
									ga.holdpos[nudgeNeeded(type)][0],
									ga.holdpos[nudgeNeeded(type)][1],
									ga.holdpos[nudgeNeeded(type)][2],
									ga.holdpos[nudgeNeeded(type)][3]);
							ga.nudges[type].setVisibility(View.VISIBLE);
							ga.nudges[type].extraInt = nudgeNeeded(type);
							heldOrNudged = true;
							ga.nudges[type].startAnimation(craver);
						} else {
							if (holdNeeded(type) >= 0) {
								ga.holds[type].setAttrs(ga.offset[type]+
										ga.holdpos[holdNeeded(type)][0],
										ga.holdpos[holdNeeded(type)][1],
										ga.holdpos[holdNeeded(type)][2],
										ga.holdpos[holdNeeded(type)][3]);
								ga.holds[type].setVisibility(View.VISIBLE);
								ga.holds[type].extraInt = holdNeeded(type);
								heldOrNudged = true;
								ga.holds[type].startAnimation(craver);
							}
						}
					}
					myinvalidate(false);

					blindlySetMachineAvailable(type);
					System.err
							.println("LOSING PROBABILITY :: "+ reel0.num + "  " + reel1.num + "  "
											+ reel2.num + " CASH - " + amt);
				}

			}

		}

		/**
		 * Needs figurines to be at least 10 by 4. Does nothing while currentslot is 0.
		 */
		public void load_figurines() {
			if (currentslot == 0)
				return;
			Bitmap temp;
			// Bitmaps are reloaded only when the grid column changes. The old ones are recycled
			// first to free their memory.
			if (prevCurrentIndex != currGridX) {
				prevCurrentIndex = currGridX;
				for (int x = 0; x < 10; x++) {
					for (int y = 0; y < 3; y++) {
						try {
							if (figurines[x][y] != null)
								figurines[x][y].recycle();
						} catch (Throwable e) {
						}
						figurines[x][y] = null;
						if (y == 2) {
							// Column 3 shares column 2's bitmap. It is nulled here and never
							// recycled on its own, so the shared bitmap is recycled only once.
							figurines[x][3] = null;
						}

						try {
							temp = BitmapFactory
									.decodeFile(MWDeviceGlobals.config
											.getString("assets_path_n2")
											+ DownloadManager.getInstance(ga).densityString
											+ "/"
											+ (currGridX)
											+ "/"
											+ x
											+ "_"
											+ (y + 1)
											+ ".pn");
							if (temp != null)
								figurines[x][y] = temp;
							else
								throw new NullPointerException();
						} catch (Exception e) {

							// A missing or unreadable file falls back to the bundled placeholder,
							// so no slot stays null.
							figurines[x][y] = BitmapFactory.decodeResource(
									getResources(), R.drawable.temp);
						}
						if (y == 2) {
							figurines[x][3] = figurines[x][2];
						}

					}

				}
			}
		}

		public void makeMachineCrediting(int type) {
			boolean stoppedAllReels = true;
			int x;
			// Moves a rolling machine (1) to stopped (2) only when no reel is still rolling.
			if (rollAvailable[type] == 1) {
				for (x = 0; x < SRGlobalData.numReels; x++) {
					if (machineReelObjs.elementAt(type).elementAt(x)
							.isRolling()) {
						stoppedAllReels = false;
						break;
					}
				}
				if (stoppedAllReels) {
					rollAvailable[type] = 2;
				} else
					rollAvailable[type] = 1;
			}
		}

		public int nudgeNeeded(int type) {
			RollObject reel0;
			RollObject reel1;
			RollObject reel2;
			reel0 = machineReelObjs.elementAt(type).elementAt(0);
			reel1 = machineReelObjs.elementAt(type).elementAt(1);
			reel2 = machineReelObjs.elementAt(type).elementAt(2);
			// Returns the first reel, from left to right, showing symbol 5, or -1 if none does.
			if (5 == reel0.num)
				return 0;
			if (5 == reel1.num)
				return 1;
			if (5 == reel2.num)
				return 2;
			return -1;
		}

		public int holdNeeded(int type) {
			RollObject reel0;
			RollObject reel1;
			RollObject reel2;
			reel0 = machineReelObjs.elementAt(type).elementAt(0);
			reel1 = machineReelObjs.elementAt(type).elementAt(1);
			reel2 = machineReelObjs.elementAt(type).elementAt(2);
			// Symbol 0 on any reel takes precedence over symbol 1, because the outer loop checks 0
			// first.
			int[] specials = { 0, 1 };
			for (int x : specials) {
				if (x == reel0.num) {
					return 0;
				}
				if (x == reel1.num) {
					return 1;
				}
				if (x == reel2.num) {
					return 2;
				}
			}

			return -1;
		}

		/**
		 * cX and cY step the grid by -1, 0 or +1. A step past an edge turns into 0, which re-snaps
		 * to the current cell.
		 */
		public void moveDashBoard(int cX, int cY) {
			if (cX == -1) {
				if (currGridX == 0) {
					cX = 0;
				} else {
					Xsnapper.setY1(getGridRight(currGridX - 1)
							+ customX);
					Xsnapper.setY2(wid);
					currGridX--;
				}

			}
			if (cX == 1) {
				if (currGridX == Xdiv - 1) {
					cX = 0;
				} else {
					Xsnapper.setY1(getGridRight(currGridX + 1)
							+ customX);
					Xsnapper.setY2(wid);
					currGridX++;
				}
			}
			if (cX == 0) {
				Xsnapper.setY1(getGridRight(currGridX)
						+ customX);
				Xsnapper.setY2(wid);
			}

			if (cY == -1) {
				if (currGridY == 0) {
					cY = 0;
				} else {
					// The target is the bottom of the new row, (row+1)*hgt, capped at VIEW_HGT.
					// With hgt 400 and VIEW_HGT 1000, moving down from row 1 targets min(1200,
					// 1000) = 1000.
					Ysnapper.setY1((currGridY * hgt > VIEW_HGT ? VIEW_HGT
							: (currGridY * hgt))
							+ customY);
					Ysnapper.setY2(hgt);
					currGridY--;
				}

			}
			if (cY == 1) {
				if (currGridY == Ydiv - 1) {
					cY = 0;
				} else {
					Ysnapper
							.setY1((((currGridY + 2) * hgt) > VIEW_HGT ? VIEW_HGT
									: ((currGridY + 2) * hgt))
									+ customY);
					Ysnapper.setY2(hgt);
					currGridY++;
				}
			}
			if (cY == 0) {
				Ysnapper.setY1((((currGridY + 1) * hgt) > VIEW_HGT ? VIEW_HGT
						: ((currGridY + 1) * hgt))
						+ customY);
				Ysnapper.setY2(hgt);
			}
			Xsnapper.start();
			Ysnapper.start();
			// Saved only after both snappers have started, so the next drag measures from the
			// position just snapped to.
			prevCustomX = customX;
			prevCustomY = customY;
			myinvalidate(true);
		}

		public void myinvalidate() {
			myinvalidate(true);
		}

		/**
		 * Passing true also re-lays out the activity's subviews. Exceptions are swallowed, so a
		 * redraw never aborts the caller.
		 */
		public void myinvalidate(boolean fullview) {
			try {
				if (fullview)
					ga.layoutSubViews();
				invalidate();
			} catch (Exception e) {
			}
		}
	}

}
