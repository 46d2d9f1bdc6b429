/*
 * Drives the slot game screen through the full splash-to-game start, then works on its state
 * directly. startGame builds both screens, frames draws the game view and pumps the main looper
 * until a condition holds, and credit plants reel results and returns the chips they paid. Every
 * test calls startGame, yet the game's public fields and the static configs MWDeviceGlobals.config
 * and SRGlobalData.config carry what a test writes. dialogTitled, drag and tap act for the user on
 * dialogs and on touch.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWDeviceGlobals;

import standin.StandIns;

/**
 * The slot game screen as the program's start reaches it: spins and their payouts, bets, hold and
 * nudge, the XP popup, the out-of-chips dialog, the bonus games, the dashboard pan, the privacy
 * consent with score backup and restore, and leaving the game.
 */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SlotGameTest {

	/** The launcher, then the game screen the splash starts. */
	static SRGameActivity startGame() {
		StandIns.start();
		Activity splash = Robolectric.buildActivity(SRSplashActivity.class, StartTest.getLauncher()).setup().get();
		// Two seconds of main-looper time let the splash post the start of its next screen; the
		// game is then built from that very intent.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		SRGameActivity game = Robolectric.buildActivity(SRGameActivity.class, next).setup().get();
		// Half a second of frames lets the game view draw and settle before a test acts on it.
		frames(game, 500, () -> false);
		return game;
	}

	/** Draws the game view (its onDraw drives the reels and the wheel) and runs the looper until done holds. */
	static boolean frames(SRGameActivity game, long maxMillis, BooleanSupplier done) {
		View view = game.gView;
		// The size is clamped to at least 1 because Bitmap.createBitmap rejects a zero width or
		// height, which a view not yet laid out reports.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		// The budget is real wall-clock time, not looper time. Each round draws once, runs 50 ms
		// of queued main-looper work, checks done, then sleeps 30 ms so work on other threads can
		// move on.
		for (long end = System.currentTimeMillis() + maxMillis; System.currentTimeMillis() < end;) {
			view.draw(new Canvas(bitmap));
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (done.getAsBoolean())
				return true;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
			}
		}
		// A condition that became true during the last sleep still counts.
		return done.getAsBoolean();
	}

	/** Sets machine m's reels to the chosen items, as if they had just stopped, and lets the game credit them. */
	static long credit(SRGameActivity game, int m, int... items) {
		// The payout is taken as the change in the real chip value, not the animating visible one,
		// so an earlier count-up still running does not skew it.
		long chips = game.chipsWorthLabel.getRealValue();
		for (int i = 0; i < 3; i++)
			game.gView.machineReelObjs.elementAt(m).elementAt(i).num = items[i];
		// Set to 1, the value a running spin leaves (the spin test asserts it), before
		// highlightAndCreditMoney settles machine m.
		game.gView.rollAvailable[m] = 1;
		game.gView.highlightAndCreditMoney(m);
		return game.chipsWorthLabel.getRealValue() - chips;
	}

	static AlertDialog dialogTitled(String title) {
		// Idles first so that dialogs posted to the main looper are shown before the search. The
		// first showing AlertDialog with exactly this title is returned; String.valueOf turns a
		// missing title into "null" instead of throwing.
		ShadowLooper.idleMainLooper();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				return (AlertDialog) d;
		// Fails the test outright when no such dialog is showing.
		throw new AssertionError("no dialog " + title);
	}

	static void drag(View view, int fromX, int toX) {
		// Down, move and up share the down time t, come 50 ms apart at mid-height, and go straight
		// to the view, bypassing window hit-testing.
		long t = SystemClock.uptimeMillis();
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** A tap at (fx, fy) of the view's size as the window dispatches it: the view on top there takes it. */
	static void tap(SRGameActivity game, View view, float fx, float fy) {
		// Runs pending layout first so getLocationInWindow reports settled positions. For example,
		// fx 0.5 and fy 0.25 on a card hit its horizontal centre, a quarter of the way down.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() * fx, y = at[1] + view.getHeight() * fy;
		long t = SystemClock.uptimeMillis();
		View window = game.getWindow().getDecorView();
		// Unlike drag, the events go through the decor view, so the window decides which view
		// receives them; the final idle runs whatever the tap posted.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void spinChargesTheBetAndCountsThePayoutIntoChips() {
		SRGameActivity game = startGame();
		int m = game.gView.currGridX;
		int xp = game.getMyXP();
		// Button 3 sets the bet to 3 × lines × XP level; button 2 brings it back to lines × level.
		game.pushButs[m][3].performClick();
		int lines = game.getPayline(m);
		assertEquals(3 * lines * xp, (int) game.getBet(m));
		game.pushButs[m][2].performClick();
		assertEquals(lines * xp, (int) game.getBet(m));
		game.pushButs[m][1].performClick();
		// Button 1 steps the line count round from 1 to 5 and resets the bet to lines × level; for
		// example, 5 lines go to 1 and 2 lines go to 3.
		assertEquals(lines % 5 + 1, (int) game.getPayline(m));
		assertEquals((lines % 5 + 1) * xp, (int) game.getBet(m));
		assertEquals("" + game.getBet(m), game.betLabels[m].getText().toString());
		// a layout pass of the screen leaves the buttons in their places
		View root = game.getWindow().getDecorView();
		// A forced measure and layout at the current size must leave the spin button, button 4, at
		// SCALE_POS of offset[m] + 332 across and of 538 down.
		root.requestLayout();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		assertEquals(SRGameActivity.SCALE_POS(game.offset[m] + 332, true), game.pushButs[m][4].getLeft());
		assertEquals(SRGameActivity.SCALE_POS(538, false), game.pushButs[m][4].getTop());

		long chips = game.chipsWorthLabel.getRealValue();
		int bet = game.getBet(m);
		game.pushButs[m][4].performClick();
		// The bet leaves the real chip value as soon as the spin starts; the payout joins it only
		// once rollAvailable drops back to 0.
		assertEquals(1, game.gView.rollAvailable[m]);
		assertEquals(chips - bet, game.chipsWorthLabel.getRealValue());
		assertTrue(frames(game, 8000, () -> game.gView.rollAvailable[m] == 0));
		long payout = game.payOutLabels[m].getRealValue();
		assertEquals(chips - bet + payout, game.chipsWorthLabel.getRealValue());
		// The visible value counts up on its own and must end equal to the real one.
		assertTrue(frames(game, 3000, () -> !game.chipsWorthLabel.isAnimating()));
		assertEquals(chips - bet + payout, game.chipsWorthLabel.getVisibleValue());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void linesPayByThePaytable() throws Exception {
		SRGameActivity game = startGame();
		int m = game.gView.currGridX;
		int xp = game.getMyXP();
		// With one line at a bet of the XP level, each credit is the paytable's base payout times
		// xp.
		game.setPayline(m, 1);
		game.setBet(m, xp);
		assertEquals(300 * xp, credit(game, m, 8, 8, 8));
		assertEquals(200 * xp, credit(game, m, 4, 4, 4));
		assertEquals(30 * xp, credit(game, m, 9, 6, 4));
		assertEquals(150 * xp, credit(game, m, 0, 7, 5));
		assertEquals(10 * xp, credit(game, m, 3, 3, 3));
		assertEquals(5 * xp, credit(game, m, 3, 6, 3));
		assertEquals(1 * xp, credit(game, m, 6, 3, 8));
		assertEquals(500 * xp, credit(game, m, 1, 1, 1));
		assertEquals(0, credit(game, m, 7, 7, 7));
		// the jackpot line adds the progressive jackpot and shows its panel
		SRGlobalData.config.put(SRGameActivity.JACKPOTS, 1200);
		assertEquals(2000 * xp + 1200, credit(game, m, 0, 0, 0));
		assertEquals(View.VISIBLE, game.findViewById(R.id.jackpotid).getVisibility());
		// the jackpot panels' titles show whole, left of the side bar
		int[] bar = new int[2], title = new int[2];
		game.findViewById(R.id.sidebarid).getLocationInWindow(bar);
		for (int panel : new int[] {R.id.sjintrude, R.id.sjwin}) {
			TextView text = (TextView) ((ViewGroup) game.findViewById(panel)).getChildAt(0);
			text.getLocationInWindow(title);
			// Each title's right edge must stop at or before the side bar's left edge, and its
			// first line of text must fit within the title's width.
			assertTrue(title[0] + text.getWidth() <= bar[0]);
			assertTrue(text.getLayout().getLineWidth(0) <= text.getWidth());
		}
		// After the jackpot, the highest-ever worth equals current chips plus cash.
		assertEquals(game.chipsWorthLabel.getRealValue() + game.cashWorthLabel.getRealValue(), game.highestEverWorthLabel.getRealValue());
		// two lines: the row below 7,7,7 is 8,8,8; three lines: the rows above and below 9,9,9
		// are 8,8,8 and 0,0,0; four and five lines add the diagonals
		game.setPayline(m, 2);
		game.setBet(m, 2 * xp);
		assertEquals(300 * xp, credit(game, m, 7, 7, 7));
		game.setPayline(m, 3);
		game.setBet(m, 3 * xp);
		assertEquals(330 * xp, credit(game, m, 9, 9, 9));
		game.setPayline(m, 4);
		game.setBet(m, 4 * xp);
		assertEquals(300 * xp, credit(game, m, 9, 8, 7));
		game.setPayline(m, 5);
		game.setBet(m, 5 * xp);
		assertEquals(300 * xp, credit(game, m, 7, 8, 9));
		// the bet multiplier picks the paytable column
		game.setBet(m, 15 * xp);
		// Five lines at 15 × xp make a multiplier of 3 per line, so 7,8,9 now pays 900 × xp
		// against 300 × xp at a multiplier of 1.
		assertEquals(900 * xp, credit(game, m, 7, 8, 9));
	}

	@Test
	public void holdKeepsAReelAndNudgeStepsOneIntoAWin() {
		SRGameActivity game = startGame();
		int m = game.gView.currGridX;
		int xp = game.getMyXP();
		game.setPayline(m, 1);
		game.setBet(m, xp);
		// a losing line showing a seven offers to hold it
		credit(game, m, 1, 4, 6);
		assertEquals(View.VISIBLE, game.holds[m].getVisibility());
		game.holds[m].performClick();
		long chips = game.chipsWorthLabel.getRealValue();
		// With reel 0 held, the spin still costs the bet, and reel 0 shows item 1 again after it
		// stops.
		game.pushButs[m][4].performClick();
		assertEquals(chips - xp, game.chipsWorthLabel.getRealValue());
		assertTrue(frames(game, 8000, () -> game.gView.rollAvailable[m] == 0));
		assertEquals(1, game.gView.machineReelObjs.elementAt(m).elementAt(0).num);
		// a losing line showing item 5 offers a nudge (two times in three); 5,4,4 nudged is 4,4,4
		for (int i = 0; i < 20 && game.nudges[m].getVisibility() != View.VISIBLE; i++) {
			game.gView.heldOrNudged = false;
			credit(game, m, 5, 4, 4);
		}
		assertEquals(View.VISIBLE, game.nudges[m].getVisibility());
		chips = game.chipsWorthLabel.getRealValue();
		// The nudge steps reel 0 from 5 to 4, making 4,4,4, which pays 200 × xp as in the paytable
		// test.
		game.nudges[m].performClick();
		assertTrue(frames(game, 3000, () -> game.gView.rollAvailable[m] == 0));
		assertEquals(4, game.gView.machineReelObjs.elementAt(m).elementAt(0).num);
		assertEquals(chips + 200 * xp, game.chipsWorthLabel.getRealValue());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void xpPopupPlaysAtALowerLevelWithLowerBets() {
		SRGameActivity game = startGame();
		int m = game.gView.currGridX;
		int xp = game.getMyXP();
		game.pushButs[m][3].performClick();
		int bet = game.getBet(m);
		// enough progress for one level up
		game.incrMyXPProg(game.getXPLimit() + 1);
		assertEquals(xp + 1, game.getMyXP());
		assertEquals(bet * (xp + 1) / xp, (int) game.getBet(m));
		game.xpbutton.performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		com.mw.activity.MWHorizontalSlider slider = dialog.findViewById(R.id.exch_slider);
		assertEquals(xp + 1, slider.getMax());
		assertEquals(xp + 1, slider.getProgress());
		// the level text shows in the popup as well
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		TextView level = dialog.findViewById(R.id.xp_text);
		assertTrue(level.getText().toString().startsWith("You have reached XP level - " + (xp + 1)));
		// The level text must be tall enough for all of its lines.
		assertTrue(level.getHeight() >= level.getLineHeight() * level.getLineCount());
		// Ok applies the level picked on the slider. getMyXP() follows it, while getMyRealXP()
		// keeps the level reached and the bet returns to its old value.
		slider.setProgress(xp);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(xp, game.getMyXP());
		assertEquals(xp + 1, SRGameActivity.getMyRealXP());
		assertEquals(bet, (int) game.getBet(m));
	}

	@Test
	public void outOfChipsDialogReplenishesInsteadOfSpinning() {
		SRGameActivity game = startGame();
		int m = game.gView.currGridX;
		game.setPayline(m, 5);
		game.pushButs[m][3].performClick();
		// Ten chips cannot cover five lines at the top bet (at least 15), so the spin button
		// starts no roll.
		game.chipsWorthLabel.setText(10);
		game.pushButs[m][4].performClick();
		assertEquals(0, game.gView.rollAvailable[m]);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("You are almost Bankrupt! Replenished with $100.", shadowOf(dialog).getTitle().toString());
		// The dialog tops chips up to exactly 100 and brings the bet within them.
		assertEquals(100, game.chipsWorthLabel.getRealValue());
		assertTrue(game.getBet(m) <= 100);
		// Back closes it; running short again replenishes again
		dialog.cancel();
		ShadowLooper.idleMainLooper();
		game.chipsWorthLabel.setText(10);
		game.pushButs[m][4].performClick();
		assertEquals(100, game.chipsWorthLabel.getRealValue());
	}

	@Test
	public void countUpStopsOnceTheLabelsSettle() {
		SRGameActivity game = startGame();
		long chips = game.chipsWorthLabel.getRealValue();
		game.bonusCoins(500, false);
		// The visible count must reach +500 within 4 s. Half a second later no TEXT_ANIMATE
		// message may still be queued, which shows the count-up loop ends once the labels settle.
		assertTrue(frames(game, 4000, () -> game.chipsWorthLabel.getVisibleValue() == chips + 500));
		frames(game, 500, () -> false);
		assertFalse(game.getUIHandler().hasMessages(SRGameActivity.UIHandler.TEXT_ANIMATE));
		// a count of nothing (a bonus line that pays no chips) holds up no other label
		long highest = game.highestEverWorthLabel.getRealValue();
		game.highestEverWorthLabel.startAnimationWithAdd(300);
		// A zero add on the chips label runs alongside a 300 add on the highest-ever label, and
		// the highest-ever label must still finish its count.
		game.chipsWorthLabel.startAnimationWithAdd(0);
		game.getUIHandler().sendEmptyMessage(SRGameActivity.UIHandler.TEXT_ANIMATE);
		assertTrue(frames(game, 4000, () -> game.highestEverWorthLabel.getVisibleValue() == highest + 300));
	}

	@Test
	public void bonusLineOffersTheWheelWhichPaysTheSegmentItStopsOn() {
		SRGameActivity game = startGame();
		int m = game.gView.currGridX;
		int xp = game.getMyXP();
		game.setPayline(m, 1);
		game.setBet(m, xp);
		// 7,2,2 pays no chips but grants one wheel spin and shows the bonus dialog.
		assertEquals(0, credit(game, m, 7, 2, 2));
		assertEquals(1, game.wheelSpins);
		Dialog bonus = ShadowDialog.getLatestDialog();
		assertTrue(bonus.isShowing());
		bonus.findViewById(R.id.bb_wheel_icon).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(SRGameActivity.WHEEL_STATE_SLOWSPIN, game.wheelState);
		frames(game, 300, () -> false);
		long chips = game.chipsWorthLabel.getRealValue();
		// A touch at the scaled point (360, 122) plus 10 pixels, while the wheel turns slowly,
		// switches it to the hard spin.
		int x = SRGameActivity.SCALE_SIZE(360) + 10, y = SRGameActivity.SCALE_SIZE(122) + 10;
		long t = SystemClock.uptimeMillis();
		game.gView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals(SRGameActivity.WHEEL_STATE_HARDSPIN, game.wheelState);
		assertTrue(frames(game, 12000, () -> game.wheelState == SRGameActivity.WHEEL_STATE_DONE));
		// The wheel stops on a multiple of 18 degrees, 20 segments to a turn. For example, an
		// angle of 738 is 18 past two full turns, so segment 1's wheelmap value is paid.
		assertEquals(0, game.currAngle % 18);
		assertEquals(chips + SRGameActivity.wheelmap[game.currAngle % 360 / 18], game.chipsWorthLabel.getRealValue());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bonusDialogStartsAPokerRoundWhosePayoutReachesChips() {
		SRGameActivity game = startGame();
		int m = game.gView.currGridX;
		game.setPayline(m, 1);
		game.setBet(m, game.getMyXP());
		// 2,5,2 brings up the bonus dialog, whose video icon starts a poker round.
		credit(game, m, 2, 5, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.bb_video_icon).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(SRGameActivity.WHEEL_STATE_VP_STARTED, game.wheelState);
		long chips = game.chipsWorthLabel.getRealValue();
		game.vpview.findViewById(R.id.deal).performClick();
		int bet = game.vp_bet;
		// Deal takes vp_bet from chips before any card is held or drawn.
		assertEquals(chips - bet, game.chipsWorthLabel.getRealValue());
		game.vpview.findViewById(R.id.card_1).performClick();
		// a tap on card 5's top half holds it
		tap(game, game.vpview.findViewById(R.id.card_5), 0.5f, 0.25f);
		assertTrue(game.vp.held[4]);
		game.vpview.findViewById(R.id.vp_draw).performClick();
		ShadowLooper.idleMainLooper();
		// A winning hand returns the stake plus win × stake, so win 2 at a bet of 10 pays 30; a
		// losing hand returns nothing.
		long won = game.vp.win > 0 ? game.vp.win * bet + bet : 0;
		assertEquals(chips - bet + won, game.chipsWorthLabel.getRealValue());
		// CLOSE, tapped at its centre, leaves poker
		tap(game, game.vpview.findViewById(R.id.vp_close), 0.5f, 0.5f);
		assertEquals(null, game.vpview);
		assertEquals(SRGameActivity.WHEEL_STATE_DONE, game.wheelState);
	}

	@Test
	public void dragPansBetweenTheMachinesAndShakeSpinsTheOneOnScreen() {
		SRGameActivity game = startGame();
		SRGameActivity.GameView view = game.gView;
		int start = view.currGridX;
		int mid = view.getWidth() / 2;
		for (int step = 0; step < 3; step++) {
			// Each 400-pixel drag to the left moves one machine on, never past Xdiv - 1. Once the
			// snapper stops, that machine's span, shifted by customX, must cover the screen's
			// centre.
			drag(view, mid + 200, mid - 200);
			frames(game, 1000, () -> !view.Xsnapper.isRolling());
			int column = Math.min(start + step + 1, SRGameActivity.Xdiv - 1);
			assertEquals(column, view.currGridX);
			assertTrue(view.getGridLeft(column) + SRGameActivity.customX <= mid);
			assertTrue(view.getGridRight(column) + SRGameActivity.customX >= mid);
		}
		// A drag the other way steps back one machine; reaching Xdiv - 2 requires that the three
		// forward steps ended on the last machine.
		drag(view, mid - 200, mid + 200);
		frames(game, 1000, () -> !view.Xsnapper.isRolling());
		assertEquals(SRGameActivity.Xdiv - 2, view.currGridX);
		// A shake starts a roll on the machine now on screen.
		game.onShake(3f);
		assertEquals(1, view.rollAvailable[SRGameActivity.Xdiv - 2]);
	}

	@Test
	public void privacyConsentBacksUpChipsThatAReinstallRestores() {
		// A new account name on every run, built from System.nanoTime(), keeps a backup from an
		// earlier run from matching.
		String account = "tgame" + System.nanoTime() + "@example.com";
		SRGameActivity game = startGame();
		shadowOf(AccountManager.get(game)).addAccount(new Account(account, "com.google"));
		// Accepting the disclosure asks for GET_ACCOUNTS with request code 123; the test grants it
		// and delivers the granted result itself.
		dialogTitled("Accounts Information Disclosure!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		assertEquals(123, request.requestCode);
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		game.onRequestPermissionsResult(123, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
		// The backup counts as made once MWDeviceGlobals.config holds "##insr_acc_uuid_str##" as
		// true.
		assertTrue(frames(game, 8000, () -> MWDeviceGlobals.config.optBoolean("##insr_acc_uuid_str##")));
		game.chipsWorthLabel.setText(7777);
		// the next start uploads the scores
		frames(startGame(), 1500, () -> false);
		// a reinstall starts with nothing stored
		MWDeviceGlobals.config = new JSONObject();
		SRGameActivity fresh = startGame();
		// A fresh install starts below the 7777 set before the backup was uploaded.
		assertTrue(fresh.chipsWorthLabel.getRealValue() < 7777);
		dialogTitled("Accounts Information Disclosure!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Accepting the disclosure again brings back exactly 7777 and shows the sync dialog.
		assertTrue(frames(fresh, 8000, () -> fresh.chipsWorthLabel.getRealValue() == 7777));
		assertTrue(dialogTitled("Syncing with last play!").isShowing());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		SRGameActivity game = startGame();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown returns true: Back is consumed and only asks before leaving.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		AlertDialog dialog = dialogTitled("Leaving application");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		dialogTitled("Leaving application").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button opens the store page for this package and leaves the game running;
		// of the three buttons, only the neutral one finishes the game.
		Intent rate = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=com.mw.slotsroyale", rate.getDataString());
		assertFalse(game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		dialogTitled("Leaving application").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
	}
}
