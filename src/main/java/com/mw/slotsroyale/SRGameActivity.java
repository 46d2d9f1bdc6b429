/*
 * Runs the slot screen: three three-reel machines on a board larger than the screen, which the
 * player pans by swiping between grid cells, plus a wheel bonus, a video-poker bonus, a jackpot
 * panel, ads and tournament play. GameView redraws every frame and, through adjustReelOffsets and
 * highlightAndCreditMoney, moves each machine from rolling to stopped to credited. RollObject
 * eases the reels, the wheel and the pan; AlphaAnim blinks win highlights; AnimatedIntTextLabel
 * counts balances up and writes them to the config. The activity keeps bets, paylines, XP and
 * balances, and main-thread handlers time the ads, jackpot, button cycle and tournament.
 */
package com.mw.slotsroyale;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.ads.consent.ConsentStatus;
import com.mw.activity.DownloadManager;
import com.mw.activity.MWBitmap;
import com.mw.activity.MWHorizontalSlider;
import com.mw.activity.MWLeaderBoard;
import com.mw.activity.MWWebViewer;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.AccelerometerManager;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;
import com.mw.commonutils.MWUIUtils;
import com.mw.commonutils.PAdwhirlLayout;
import com.mw.slots.data.PlayerInfo;
import com.mw.slots.data.TournamentOverInfo;
import com.mw.slots.others.CustomImageView;
import com.mw.slots.others.MoreConstants;
import com.mw.slots.server.GameServerException;
import com.mw.slots.user.AccountUser;
import com.mw.slots.user.FacebookManager;
import com.mw.slots.utils.BaseConnectionCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Formatter;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vp.vp.Vpoker;

@SuppressWarnings("deprecation")
public class SRGameActivity extends LoginActivity implements
		View.OnClickListener, View.OnTouchListener, AccelerometerListener,
		MWHttpCallback {

	/**
	 * Posts connection attempts to the main thread: a MESSAGE_CONNECT_SERVER message calls
	 * connectToGameServer on the activity passed to the constructor.
	 */
	public static class ConnectionHandler extends Handler {
		public static final int MESSAGE_CONNECT_SERVER = 0;
		public static final long SYNC_DELAY_TIME = 10000;
		SRGameActivity sma = null;

		public ConnectionHandler(SRGameActivity sma_) {
			sma = sma_;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_CONNECT_SERVER:
				sma.connectToGameServer();
				// Drops any further connect messages already queued, so several requests sent
				// close together lead to a single connection attempt.
				removeMessages(MESSAGE_CONNECT_SERVER);
				break;
			}
		}
	}

	/**
	 * Reel symbol ids 0 to 9. They index item_prob, run_time_item_prob and the figurine images,
	 * and roll uses BAR1, BAR2 and BAR3 as the fixed stops of the third-spin outcome.
	 */
	public static final int BAR1 = 9;
	public static final int BAR2 = 6;
	public static final int BAR3 = 4;

	/**
	 * Reference screen of 480 by 320 used by SCALE_POS and SCALE_SIZE. The whole three-machine
	 * board is 1352 by 634 in the same units, the literals setAttrs scales.
	 */
	public static final int BASE_HGT = 320;
	public static final int BASE_VIEW_HGT = 480 + 154;
	public static final int BASE_VIEW_WID = 800 + 552;

	public static final int BASE_WID = 480;

	public static final int BELL = 5;

	/**
	 * Wait in ms between slot-choice images in the tournament button cycle, and before retrying
	 * when downloaded assets are not ready.
	 */
	public static int BUTTON_TIMOUT_FAST = 1000 * 10;

	/**
	 * Wait in ms after the tournament cup image, and before retrying while a bonus hides the
	 * button.
	 */
	public static int BUTTON_TIMOUT_SLOW = 1000 * 40;

	public static final int CHERRY = 3;

	public static final int COIN = 0;

	public static final int DIAM = 8;

	/**
	 * Config key of the growing jackpot amount. pushInHandler raises it once a minute, and a
	 * jackpot hit pays it out and sets it to 0.
	 */
	public static final String JACKPOTS = "#JACKPOTS_SR_AN#";

	/**
	 * Time of the last interstitial in ms. It is static, so it spans activity instances, and
	 * showInterstitalForce and the onResume timing read it.
	 */
	private static long lastInterstitialTime = 0;

	public static final int MARTINI = 2;

	public static final int ORAN = 7;

	public static final int SEVEN = 1;
	public static final int SWIPE_THRESHOLD = 24;
	public static final int TOTAL_CASH_OUT_STEPS = 4;
	/**
	 * Board size in pixels, set by setAttrs from the 1352 by 634 board scaled by SCALE_SIZE; 0
	 * until then.
	 */
	public static int VIEW_HGT = 0;
	public static int VIEW_WID = 0;
	/**
	 * Values of wheelState: 0 idle reels, 1 wheel turning slowly until tapped, 2 wheel spinning to
	 * its stop, 3 wheel stopped and crediting. 4 and 5 belong to video poker, and startVp sets 5.
	 * Most machine controls act only in state 0.
	 */
	public static final int WHEEL_STATE_DONE = 0;
	public static final int WHEEL_STATE_HARDSPIN = 2;
	public static final int WHEEL_STATE_HITSTART = 3;
	public static final int WHEEL_STATE_SLOWSPIN = 1;
	public static final int WHEEL_STATE_VP = 4;
	public static final int WHEEL_STATE_VP_STARTED = 5;
	/**
	 * Number of screen-sized grid columns and rows the board is cut into for swipe snapping. Each
	 * is ceil(board size / screen size), set in setAttrs.
	 */
	public static int Xdiv, Ydiv;
	public static final String __NAME = "SRGameActivity";
	public static boolean adClicked = false;
	/**
	 * Current pan of the board in pixels, which SCALE_POS adds to every position. The prev values
	 * hold the pan at the start of a drag or snap, and snapper offsets are added to them.
	 */
	public static int customX, customY, prevCustomX, prevCustomY;
	static int newcount = 0;
	/**
	 * How many times the play-online hint has been shown in this process; MyRunnable shows it only
	 * while this is below 1.
	 */
	public static int playonline_shown = 0;
	/**
	 * Net winnings for the current day. -1 means not loaded yet, which create uses to load it once
	 * per process from the stored day and score.
	 */
	public static long todayScore = -1;
	public static int trailWid = 0;
	/**
	 * Shared random source for reel symbols, seeded with the clock.
	 */
	public static Random randGen = new Random(System.currentTimeMillis());

	/**
	 * Base symbol weights for generate_rand_item. They sum to 64, so a reel drawn from them shows
	 * SEVEN (weight 9) 9 times in 64.
	 */
	public static final int item_prob[] = { 7, 9, 5, 2, 8, 6, 6, 6, 7, 8 };
	/**
	 * Credits of the 20 wheel segments in order, each 18 degrees wide. The stop angle mod 360
	 * divided by 18 picks the entry.
	 */
	public static final int wheelmap[] = { 800, 200, 100, 20, 800, 200, 1000,
			100, 20, 50, 600, 50, 200, 400, 20, 600, 400, 50, 400, 100 };
	/**
	 * Scratch weights that adjust_prob_for rebuilds before each reel after the first is drawn.
	 */
	public static final int run_time_item_prob[] = new int[10];
	/**
	 * Payouts per win rule. The row is the rule id r[0] from get_rule_to_apply, and columns 0 to 2
	 * are bet levels 1 to 3. Column 3 of row 0 must be 1 for the three-COIN and three-SEVEN rules
	 * to count. Row 9 gives bonus wheel spins, not credits.
	 */
	public static final int paytable[][] = { { 2000, 4000, 10000, 1 },
			{ 500, 1000, 1500, 1 }, { 300, 600, 900, 0 }, { 1, 2, 3, 0 },
			{ 200, 400, 600, 0 }, { 30, 60, 90, 0 }, { 150, 300, 450, 0 },
			{ 10, 20, 30, 0 }, { 5, 10, 15, 0 }, { 1, 2, 3, 2 } };
	/**
	 * Leaderboard score names. Index i matches entry i of getScores and of scoreTypeIms. The
	 * upload loop starts at 1, so index 0 is never sent.
	 */
	public static String[] scoreTypes = new String[] { "Hall of Fame",
			"TODAYs HIGHEST WINNER", "XP", "CurrentWorth", "HighestWorth",
			"Rolex", "Pendant", "Limo", "Yacht", "Mansion", "GolfCourse",
			"PrivateJet", "Island", "Shuttle" };
	public static Integer[] scoreTypeIms = { R.drawable.st0, R.drawable.st12,
			R.drawable.xp, R.drawable.st1, R.drawable.st2, R.drawable.st3,
			R.drawable.st4, R.drawable.st5, R.drawable.st6, R.drawable.st7,
			R.drawable.st8, R.drawable.st9, R.drawable.st10, R.drawable.st11, };
	/**
	 * Smiley images, indexed by the smiley number each tournament player picked.
	 */
	public static int[] smileyImg = { R.drawable.smily1, R.drawable.smily2,
			R.drawable.smily3, R.drawable.smily4, R.drawable.smily5,
			R.drawable.smily6, R.drawable.smily7 };

	/**
	 * Cached scale factor from the 480 by 320 reference to the device. It is negative until
	 * SCALE_POS or SCALE_SIZE first computes it, and then it is kept.
	 */
	static float mult = -1;
	private ConnectionHandler connectionHandler;
	int counter;
	ImageView image;
	int rank, counterTime;
	Dialog tournamentIncompleteDialog;
	private UIHandler uihandler;
	public SRButton xpbutton;

	GameView gView = null;

	BgView bgView = null;

	RelativeLayout layout = null;
	RelativeLayout toplayout = null;

	/**
	 * Slide-in and slide-out animations for the jackpot panels, loaded in create.
	 */
	Animation pushin = null;
	Animation pushout = null;
	Animation scaleupanimation1;
	Animation scaleupanimation2;

	AlertDialog cashoutdl = null;
	RelativeLayout vpview = null;
	Vpoker vp = null;

	/**
	 * Video-poker state. showingDeal is true between hands, while Deal is enabled and card taps
	 * are ignored. It is false from a deal until Draw.
	 */
	public boolean settingCards = false;
	public boolean showingDeal = true;
	boolean stopped = false;

	int cashoutLeave = 0;

	public long cashOutVal = 0;
	int tmpCounter = 0;
	public View nextAdView = null;

	/**
	 * Per machine, true from the start of a spin until unHidePushButs, so unHideLabels leaves that
	 * machine's buttons hidden while its reels run.
	 */
	boolean pushButsHidden[] = { false, false, false };

	/**
	 * Start and end points of each payline's win stroke on machine 0. Entries 2k and 2k+1 belong
	 * to line k, in the line order of cur_win_highlights_3reel.
	 */
	public int winlines_3reel[][] = { { 91, 426 }, { 353, 426 }, { 91, 464 },
			{ 353, 464 }, { 91, 387 }, { 353, 387 }, { 93, 370 }, { 353, 482 },
			{ 93, 482 }, { 353, 370 }, };
	/**
	 * Left, top, right and bottom of the nine symbol cells on machine 0: three rows from top to
	 * bottom, three reels in each. Other machines add their offset.
	 */
	public int highlight_boxes[][] = { { 91, 367, 167, 407 },
			{ 183, 367, 262, 407 }, { 275, 367, 354, 407 },
			{ 91, 406, 167, 445 }, { 183, 406, 262, 445 },
			{ 275, 406, 354, 445 }, { 91, 444, 167, 484 },
			{ 183, 444, 262, 484 }, { 275, 444, 354, 484 } };
	// 1-based indexes into highlight_boxes for each payline
	public int pay_box_map[][] = { { 4, 5, 6 },
			{ 7, 8, 9 },
			{ 1, 2, 3 },
			{ 1, 5, 9 },
			{ 7, 5, 3 }
	};
	/**
	 * Counts banner refreshes; every third one calls commitData.
	 */
	public int adCount = 0;

	/**
	 * Per machine and payline, the last result of get_rule_to_apply. Entry 0 is the rule id or -1,
	 * and entries 1 to 3 are the symbol to highlight on each reel or -1. Lines run middle, lower,
	 * upper, then the two diagonals.
	 */
	public int cur_win_highlights_3reel[][][] = {
			{ { -1, 0, 0, 0 }, { -1, 0, 0, 0 }, { -1, 0, 0, 0 },
					{ -1, 0, 0, 0 }, { -1, 0, 0, 0 } },
			{ { -1, 0, 0, 0 }, { -1, 0, 0, 0 }, { -1, 0, 0, 0 },
					{ -1, 0, 0, 0 }, { -1, 0, 0, 0 } },
			{ { -1, 0, 0, 0 }, { -1, 0, 0, 0 }, { -1, 0, 0, 0 },
					{ -1, 0, 0, 0 }, { -1, 0, 0, 0 } } };

	/**
	 * Balances shown on screen and stored in the config. Chips are the playable balance, compete
	 * worth is the tournament score, mergeCashANDChip folds cash worth into chips, and highest
	 * ever keeps the peak.
	 */
	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel competeWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;
	public AnimatedIntTextLabel highestEverWorthLabel = null;

	/**
	 * Per machine payline count, 1 to 5, and total bet. The bet already includes paylines and the
	 * XP multiplier: bet = level × paylines × XP, with level 1 to 3.
	 */
	public Integer[] paylines = new Integer[] { 1, 2, 3 };
	public SRTextView[] paylinesLabels = new SRTextView[3];
	public Integer[] bet = new Integer[] { 1, 4, 9 };
	public SRTextView[] betLabels = new SRTextView[3];

	/**
	 * Last win of each machine, counted up by CreditHandler and reset to 0 when that machine
	 * spins.
	 */
	public AnimatedIntTextLabel[] payOutLabels = new AnimatedIntTextLabel[3];

	/**
	 * Board x offset of each machine. Positions in the layout tables are for machine 0 and get
	 * this offset added.
	 */
	public int[] offset = new int[] { 0, 447, 893 };

	/**
	 * Per machine, indices 1 to 4 hold the paylines, bet one, bet max and spin buttons.
	 */
	public SRButton pushButs[][] = new SRButton[3][5];

	/**
	 * One nudge and one hold offer button per machine. extraInt holds the reel the offer applies
	 * to.
	 */
	public SRButton nudges[] = new SRButton[3];

	public SRButton holds[] = new SRButton[3];

	/**
	 * Button rectangle (x, y, width, height) above each reel for hold and nudge offers. heldpos is
	 * the left, top, right, bottom overlay drawn on a held reel.
	 */
	public int[][] holdpos = new int[][] { { 86, 343, 88, 28 },
			{ 179, 343, 88, 28 }, { 271, 343, 88, 28 } };
	public int[][] heldpos = new int[][] { { 90, 350, 169, 484 },
			{ 182, 350, 261, 484 }, { 274, 350, 353, 484 } };

	/**
	 * Wheel spins won by the last bonus rule, copied into numSpinsLeft when the wheel starts.
	 */
	public int wheelSpins = 0;

	public int numSpinsLeft = 0;

	public int wheelState = WHEEL_STATE_DONE;

	/**
	 * Wheel angle in degrees. It grows by one per frame while the wheel waits for a tap, and
	 * stores the stop angle after a spin.
	 */
	public int currAngle = 0;

	/**
	 * Video-poker stake. It is reset to 5 when the poker view opens, and the bet buttons stop
	 * raising it at 10 million.
	 */
	public int vp_bet = 0;

	/**
	 * Which jackpot panel is on screen: 0 none, 1 the growing jackpot, 2 a jackpot payout.
	 */
	public int nowShowingPushIn = 0;

	/**
	 * Start of the current 60-second jackpot cycle in ms. onStart sets it to 0, so the first cycle
	 * shown already counts as over.
	 */
	public long jackpotTimer = 0;

	/**
	 * Preloaded players for the spin and small-payout sounds. onResume creates them and onPause
	 * releases them.
	 */
	public MediaPlayer rollPlayer = null;

	public MediaPlayer payout_small_player = null;

	/**
	 * Starts each one-shot sound once asynchronous preparation ends. Failures are swallowed, so a
	 * bad clip just stays silent.
	 */
	public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			try {
				mp.start();
			} catch (Throwable e) {
			}
		}
	};

	public MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			try {
				// Releases the finished player and clears its slot in soundPlayers, so that slot can take a
				// new player.
				mp.release();
				for (int i = 0; i < soundPlayers.length; i++) {
					if (soundPlayers[i] == mp)
						soundPlayers[i] = null;
				}
			} catch (Throwable e) {
			}
		}
	};
	/**
	 * Releases a failed player and frees its slot. Returning true tells MediaPlayer the error is
	 * handled, so no completion callback follows.
	 */
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				mp.release();
				for (int i = 0; i < soundPlayers.length; i++) {
					if (soundPlayers[i] == mp)
						soundPlayers[i] = null;
				}
			} catch (Throwable e) {
			}
			return true;
		}
	};

	boolean created = false;
	Typeface tf;
	Handler interstitialuihandler = new Handler();
	private Timer interstitialtimer = null;
	private TimerTask interstitialtimerTask = null;
	int minutes;
	boolean showingInterstitialOrTourney = false;

	/**
	 * Keeps the XP slider at 1 or more and shows the picked level in the dialog. The label is
	 * found through the slider's grandparent view.
	 */
	private MWHorizontalSlider.OnProgressChangeListener xpchangeListener = new MWHorizontalSlider.OnProgressChangeListener() {

		public void onProgressChanged(View seekbar, int progress) {
			try {
				MWHorizontalSlider s = (MWHorizontalSlider) seekbar;
				// Level 0 is not allowed, so progress 0 is pushed back to 1 and the label is not
				// updated for it.
				if (progress == 0) {
					s.setProgress(1);
					return;
				}
				View v = (View) (s.getParent().getParent());
				((TextView) v.findViewById(R.id.exch_how_much)).setText("XP "
						+ progress);
			} catch (Exception e) {

			}
		}
	};
	/**
	 * True while the disclosure dialog is up; the interstitial timer shows no ad while it is set.
	 */
	boolean showing_permission_dialog = false;
	/**
	 * Request codes for the accounts permission. 122 means the leaderboard asked and is waiting,
	 * 123 a background request; onRequestPermissionsResult tells them apart.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS_FORCE_PARAM = 122;
	/**
	 * Builds the video-poker panel on the main thread after startVp sends a message. It creates
	 * the poker object, inflates the layout once per opening, places it 32 by 34 dp from the top
	 * left and hides the slot controls.
	 */
	private Handler vpHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				vp = new Vpoker();
				vp.delegate = SRGameActivity.this;
				if (vpview == null) {
					LayoutInflater li = (LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE));
					vpview = (RelativeLayout) li.inflate(R.layout.vp, null);
				}
				RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				float density = getResources().getDisplayMetrics().density;
				// dp to px with rounding: at density 2 the margins are 64 and 68 px.
				vpLp.setMargins((int) (32 * density + 0.5f),
						(int) (34 * density + 0.5f), 0, 0);
				layout.addView(vpview, vpLp);
				hideLabels();
				((Button) vpview.findViewById(R.id.vp_draw)).setEnabled(false);
				((Button) vpview.findViewById(R.id.deal)).setEnabled(true);
				showingDeal = true;
				// Every poker session starts at a bet of 5.
				resetBet();
				try {
					findViewById(R.id.btn_tournament).setVisibility(
							View.GONE);
					findViewById(R.id.txt_playonline).setVisibility(View.GONE);
				} catch (Throwable t) {

				}
			} catch (Exception | Error e) {
				// Any failure, including an Error thrown by the poker code, removes the panel and
				// shows the not-supported dialog.
				closevp(null);
				showDialog(26);
			}
			gView.myinvalidate(false);
		}
	};
	/**
	 * Refreshes the bottom banner every 30 s while the activity runs. The first call takes the ad
	 * view from adMgr, and later calls re-attach the same view. It stops rescheduling once ads are
	 * purchased or the activity is stopped, and onResume starts it again.
	 */
	private Handler adHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isAdPurchased()) {
				return;
			}

			// Counted before the stopped check, so commitData also runs on a call that finds the
			// activity stopped.
			adCount++;
			if (adCount % 3 == 0) {
				commitData();
			}
			if (stopped)
				return;

			try {
				if (nextAdView == null) {
					nextAdView = adMgr.getAd(SRGameActivity.this);
					float density = getResources().getDisplayMetrics().density;
					// Fixed 320 by 50 dp banner, rounded to px: 640 by 100 at density 2.
					RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
							(int) (320 * density + 0.5f),
							(int) (50 * density + 0.5f));
					layparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					try {
						// A view can have only one parent, so the ad layout leaves any earlier
						// parent before it is added here.
						ViewParent oldParent = adMgr.adwhirlLayout.getParent();

						ViewGroup vg = (ViewGroup) oldParent;
						if (vg != null)
							vg.removeView(adMgr.adwhirlLayout);
					} catch (Exception e) {

					}
					toplayout.addView(nextAdView, layparams);
					toplayout.invalidate();
				} else {
					float density = getResources().getDisplayMetrics().density;
					RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
							(int) (320 * density + 0.5f),
							(int) (50 * density + 0.5f));
					layparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					try {
						ViewParent oldParent = nextAdView.getParent();
						ViewGroup vg = (ViewGroup) oldParent;
						if (vg != null)
							vg.removeView(nextAdView);
					} catch (Exception e) {

					}
					toplayout.addView(nextAdView, layparams);
					toplayout.invalidate();
				}
			} catch (Exception e) {

			}
			// Chains the next refresh 30 s later only while the activity is not stopped.
			if (!stopped) {
				Message nextmsg = new Message();
				adHandler.sendMessageDelayed(nextmsg, 30 * 1000);
			}

		}
	};
	// 0: hide the panels and schedule the jackpot panel, 1: show the growing
	// jackpot, 2: show a jackpot payout, 3: countdown tick of the jackpot panel
	private Handler pushInHandler = new Handler() {
		// One-second ticks shown in the current growing-jackpot display. After three ticks the
		// panel hides.
		public int count = 0;

		// Seconds left in the 60-second cycle as "0:N" with no zero padding: 45 000 ms elapsed
		// gives "0:15". Empty once more than 60 s have passed.
		public String getTime(long interval) {
			long seconds = 60 - interval / 1000;
			if (seconds < 0) {
				return "";
			}
			return "0:" + seconds;
		}

		public void handleMessage(Message msg) {

			try {
				// Each step first cancels all pending steps, so only one chain of jackpot messages
				// runs at a time.
				removeAllMessages();
				if (msg.what == 0) {
					if (nowShowingPushIn == 1)
						findViewById(R.id.sjintrude).startAnimation(pushout);
					if (nowShowingPushIn == 2)
						findViewById(R.id.sjwin).startAnimation(pushout);
					nowShowingPushIn = 0;
					// Time left in the current minute. When it is used up the growing panel shows
					// at once, else it is scheduled for that moment: 40 s into a cycle it shows in
					// 20 s.
					long change = 60 * 1000
							- (System.currentTimeMillis() - jackpotTimer);
					if (change <= 0) {
						sendEmptyMessage(1);
						return;
					}
					pushInHandler.sendEmptyMessageDelayed(1, change);
					return;
				} else if (msg.what == 1) {
					// The slide-in is skipped while a bonus is running or when this panel is
					// already on screen.
					if (wheelState == WHEEL_STATE_DONE
							&& nowShowingPushIn != 1)
						findViewById(R.id.sjintrude).startAnimation(pushin);
					if (nowShowingPushIn == 2)
						findViewById(R.id.sjwin).startAnimation(pushout);
					nowShowingPushIn = 1;
					int bal = 0;
					try {
						bal = SRGlobalData.config.getInt(JACKPOTS);
					} catch (JSONException e1) {
					}
					long change = System.currentTimeMillis() - jackpotTimer;
					// Once per full minute the jackpot grows by 200 and the cycle restarts. A
					// balance of 1000 becomes 1200 at the first display after the minute.
					if (change > 60 * 1000) {
						bal += 200;
						jackpotTimer = System.currentTimeMillis();
					}
					((TextView) findViewById(R.id.sjval)).setText("$" + bal);
					((TextView) findViewById(R.id.sjtime)).setText(getTime(System
							.currentTimeMillis() - jackpotTimer));
					try {
						SRGlobalData.config.put(JACKPOTS, bal);
					} catch (JSONException e) {
					}
					count = 0;
					pushInHandler.sendEmptyMessageDelayed(3, 1000);
				} else if (msg.what == 2) {
					// Payout display. highlightAndCreditMoney has already added the jackpot to the
					// win; here it is shown, set to 0, and the panel hides after 4 s.
					if (nowShowingPushIn == 1)
						findViewById(R.id.sjintrude).startAnimation(pushout);
					if (wheelState == WHEEL_STATE_DONE
							&& nowShowingPushIn != 2)
						findViewById(R.id.sjwin).startAnimation(pushin);
					nowShowingPushIn = 2;
					pushInHandler.sendEmptyMessageDelayed(0, 4000);
					int bal = 0;
					try {
						bal = SRGlobalData.config.getInt(JACKPOTS);
					} catch (JSONException e) {
					}
					((TextView) findViewById(R.id.sjpay)).setText("$" + bal);
					try {
						SRGlobalData.config.put(JACKPOTS, 0);
					} catch (JSONException e) {
					}
				} else if (msg.what == 3) {
					// Updates the countdown each second up to three times, then hides the panel
					// after 0.8 s. It also hides early once the minute runs out.
					if (nowShowingPushIn == 1) {
						if (count < 3
								&& System.currentTimeMillis() - jackpotTimer < 60 * 1000) {
							pushInHandler.sendEmptyMessageDelayed(3, 1000);
							count++;
						} else {
							pushInHandler.sendEmptyMessageDelayed(0, 800);
						}
						((TextView) findViewById(R.id.sjtime))
								.setText(getTime(System.currentTimeMillis()
										- jackpotTimer));
					}
				}
			} catch (Exception e) {
			}

		}

		public void removeAllMessages() {
			removeMessages(0);
			removeMessages(1);
			removeMessages(2);
			removeMessages(3);
		}
	};
	/**
	 * Any message shows the slot labels again; msg.what carries a machine index that is not read
	 * here.
	 */
	private Handler invisibleHandler = new Handler() {
		public void handleMessage(Message msg) {
			unHideLabels();
		}
	};
	/**
	 * recyclebitmaps lists bitmaps decoded from downloaded files, which cleanup recycles.
	 * drawablesToKeep and subDrawablesToKeep hold the bundled drawables whose bitmaps GameView
	 * draws; cleanup and the wheel code clear them.
	 */
	ArrayList<Bitmap> recyclebitmaps = new ArrayList<Bitmap>();
	ArrayList<Drawable> drawablesToKeep = new ArrayList<Drawable>();
	ArrayList<Drawable> subDrawablesToKeep = new ArrayList<Drawable>();

	/**
	 * Launch time; showRateBox waits for a minimum playing time measured from it.
	 */
	long starttime = -1;
	public View adSpinnerRelLayout = null;
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	public ProgressDialog ac_progressDialog = null;
	/**
	 * Six slots for one-shot sound players, filled round-robin by playGenericAudio through
	 * lastinsert.
	 */
	MediaPlayer soundPlayers[] = new MediaPlayer[6];
	int lastinsert = 0;

	/**
	 * Tournament score upload timer. onResume starts it and onPause cancels it.
	 */
	private Timer clientUpdateTimer = null;
	private TimerTask clientUpdateTimerTask = null;

	/**
	 * Last channel payload, read when the waiting dialog is refreshed.
	 */
	public JSONObject last_payload = null;
	public AlertDialog failDialog = null;


	/**
	 * Rank shown last, which setRanks compares to pick the up or down arrow. It is reset to the
	 * list size minus one when the scroller starts.
	 */
	int oldrank = 10000;
	public MyRunnable mMyRunnable = new MyRunnable(this);

	MyHandler myHandler = new MyHandler(this);

	/**
	 * Tournament players sorted by score, highest first. The list is synchronized because channel
	 * messages rebuild it while the UI thread reads it.
	 */
	List<TournamentScrollerData> tournamentScrollerData = Collections
			.synchronizedList(new ArrayList<TournamentScrollerData>());
	/**
	 * Index of the next player row the scroller shows, and index of the first row currently on
	 * screen.
	 */
	int tournamentScrollerDataindex = 0;
	int lastScrollerDataindex = 0;
	/**
	 * View ids of the three scoreboard rows; entry i of each array belongs to row i.
	 */
	int parentr[] = { R.id.parentr1, R.id.parentr2, R.id.parentr3,

	};
	int txtr[] = { R.id.txt1r1, R.id.txt2r1, R.id.txt3r1,

	};
	int smileyr[] = { R.id.smiley1r1, R.id.smiley2r1, R.id.smiley3r1,

	};
	int playerImgr[] = { R.id.playerImg1r1, R.id.playerImg2r1,
			R.id.playerImg3r1,

	};
	int txtrankr[] = { R.id.txtrank1r1, R.id.txtrank2r1, R.id.txtrank3r1,

	};
	int txtscorer[] = { R.id.txtscore1r1, R.id.txtscore2r1, R.id.txtscore3r1,

	};

	
	/**
	 * Smiley this player picked, 0 to 5, sent with each score update; -1 until one is picked.
	 */
	int smilyIndex = -1;
	int seconds = 30;
	boolean isStartingDialogVisible = false;
	/**
	 * Match time left in ms, reduced by real elapsed time in timeCalculate. lastTick is the clock
	 * value at the previous update.
	 */
	int RoomTime=0;
	long lastTick=0;
	
	/**
	 * Player indices whose smiley pulses during the current pass of the scoreboard.
	 */
	public ArrayList<Integer> smilyAnimateList = new ArrayList<Integer>();

	Random r = new Random(System.currentTimeMillis());

	public SRGameActivity() {
		super();
		init1();
		
	}

	/**
	 * Maps a reference-screen coordinate to device pixels plus the current pan. The factor is the
	 * smaller of width/480 and height/320, so the board keeps its shape. On 1280 by 720, mx is
	 * 2.67 and my 2.25, so mult is 2.25 and SCALE_POS(100, true) is 225 + customX.
	 */
	public static final int SCALE_POS(int v, boolean isx) {
		if (mult < 0) {
			float mx = (float) MWDeviceGlobals.getWidth() / 480;
			float my = (float) MWDeviceGlobals.getHeight() / 320;
			mult = mx > my ? my : mx;
		}
		return (int) (mult * v) + (isx ? customX : customY);
	}
	/**
	 * Same scaling without the pan, for widths, heights and text sizes. SCALE_SIZE(24) is 54 px
	 * when mult is 2.25; the cast truncates.
	 */
	public static final int SCALE_SIZE(float v) {
		if (mult < 0) {
			float mx = (float) MWDeviceGlobals.getWidth() / 480;
			float my = (float) MWDeviceGlobals.getHeight() / 320;
			mult = mx > my ? my : mx;
		}
		return (int) (mult * v);
	}

	  // orders scroller entries by descending score
	  class CustomComparator implements Comparator<TournamentScrollerData> {
		  @Override
		  public int compare(TournamentScrollerData first, TournamentScrollerData second) {
			  return Long.compare(second.getSCORE(), first.getSCORE());
		  }
	  }
	  
	  /**
	   * True when both server-sync flags are set on the device, or otherwise when the player
	   * accepted the disclosure. Any missing key counts as false.
	   */
	  public static boolean acceptedPrivacy() {
			boolean prv_scr_sync = false;
			try {
				prv_scr_sync = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");
			} catch (Throwable e) {}
			
			boolean insr_acc_uuid_str = false;
			try {
				insr_acc_uuid_str = MWDeviceGlobals.config.getBoolean("##insr_acc_uuid_str##");
			} catch (Throwable e) {}
			
			if(prv_scr_sync && insr_acc_uuid_str)return true;
			
			try {
				return SRGlobalData.config.getBoolean("accept_disclosure");
			} catch (Throwable e) {}
			return false;
		}
	 
	/**
	 * Uploads this player's scores for the leaderboard, only after the privacy check passes. The
	 * response is ignored and any failure is swallowed.
	 */
	static public void firePut() {
		 try {
			 if(!acceptedPrivacy())return;
			 String name = null;
			 
			 try {
				 name = MWDeviceGlobals.config.getString("##usnm##");
			 } catch (Throwable e) {}
				
			 // Name fallback: the stored user name, then a stored temporary name, then a new
			 // "Player_" plus the clock. The new name is saved so later uploads reuse it.
			 if(name == null)
				try {
					name = MWDeviceGlobals.config.getString("##tmp_usnm##");
					
				} catch (Throwable e) {}
				
			 try {
				 if(name == null) {
					name = "Player_"+System.currentTimeMillis();
					try {
						MWDeviceGlobals.config.put("##tmp_usnm##", name);
					} catch (Throwable e) {}
				 }
			} catch (Throwable e) {}
			
			
			Formatter format = new Formatter();
			// Builds "name<<>>value" pairs for score types 1 to 13, joined by "***", e.g. "TODAYs
			// HIGHEST WINNER<<>>500***XP<<>>3***...". Type 0 is left out.
			long scoresT[] = getScores();
			String ldat = "";
			for (int i = 1; i < scoresT.length; i++) {
				ldat += SRGameActivity.scoreTypes[i] + "<<>>" + scoresT[i];
				if (i < scoresT.length - 1)
					ldat += "***";
			}
			
			// signing suffix picked out of the key string, appended to the score data before hashing
			String mdData = "oabdxmkhadffrbcurvaftvcbtdqadfwkr4nnnaokadfaulhmigadfadzmj4mjgzy5uzb33oh7ijsy2zywxaglghr6fik7frw8xwrfsdbeeladsccybaadfyiwbiqlkadf";
			StringBuffer md = new StringBuffer();
			for (int i = 1; i < 56; i++) {
				int ix = mdData.length() % i;
				md.append(mdData.charAt(ix));
			}
			
			// The hash covers the score text followed by the suffix built above.
			String md5 = MWDeviceGlobals.MD5(ldat+md);
			
			String fbID = null;
			try {
				fbID = MWDeviceGlobals.config.getString("#s_fbid_s#");
			} catch (Exception e) {}
	        String serverurl = "https://scores.example:441/srscore?";
			
			
			// Fills the upload format in order: name, a fixed "Y", app id, client version, device
			// id, country code, score text, hash and the extra fields from ldbd_other_data. Name,
			// device id, score text and hash are URL-encoded.
			String params = format.format(MWDeviceGlobals.SCORES_PUT_PARAMS,URLEncoder.encode(name),
					"Y",MWDeviceGlobals.APPID,MWDeviceGlobals.CLIENT_VERSION,URLEncoder.encode( MWDeviceGlobals.UUID),
					MWDeviceGlobals.ISOCC,URLEncoder.encode(ldat),URLEncoder.encode(md5), ldbd_other_data()
					).toString();
			
			// The start day and, when one is stored, the social id are appended after the
			// formatted parameters.
			String serviceCall=serverurl + params + ("&playStartDay=" + playStartDay) +  ((fbID != null)?("&fbid="+fbID):"");
			
			// The result is not used: all three callbacks are empty.
			MWHttpCallback callback = new MWHttpCallback(){
				@Override
				public void connectionSuccessful(MWHttpConnection con, String result) {}

				@Override
				public void connectionSuccessful(MWHttpConnection con, byte[] result, int origCode) {}

				@Override
				public void connectionFailed(MWHttpConnection con, int responseCode, String error) {}};
			
			
				(new MWHttpConnection(serviceCall, callback)).fetch();

		 } catch (Throwable e) {}
}

	/**
	 * Extra query fields for the score upload: the two coupon states, the ad defer time, and one 0
	 * or 1 per download id telling whether that download has been done once.
	 */
	public static String ldbd_other_data() {
		StringBuilder otherData = new StringBuilder();
		otherData.append("&invite_coupon=" + ShareActivity.getInviteCouponState());
		otherData.append("&promotion_coupon=" + ShareActivity.getPromotionCouponState());
		otherData.append("&defer=" + getAdDeferValue());
		for (int i = 0; i < CurrentDownload.ids.length; i++)
			otherData.append("&download" + i + "=" + (CurrentDownload.oncedone(i) ? 1 : 0));
		return otherData.toString();
	}
	
	/**
	 * Time the disclosure popup was last shown, 0 if never. create waits 5 minutes after it before
	 * showing the popup again.
	 */
	public static long getLastShownPermissionPopup() {
		try{
			return SRGlobalData.config.getLong("PERMISSIONREQUESTLASTSHOWN");
		}catch(Throwable e){}
		return 0;
	}
	public static void setLastShownPermissionPopup() {
		try{
			SRGlobalData.config.put("PERMISSIONREQUESTLASTSHOWN",System.currentTimeMillis());
		}catch(Throwable e){}
	}
	
	
	 /**
	  * Highest XP level ever reached, 1 when none is stored. getMyXP is the level being played,
	  * which may be lower.
	  */
	 public static int getMyRealXP() {
				try {
					return SRGlobalData.config.getInt("##myrealxp##");
				} catch (JSONException e) {
					
				}
				return 1;
			}
	 
	/**
	 * Scores in scoreTypes order: index 0 is always 0, then today's net, real XP, cash plus chips,
	 * highest worth, and shop item counts in 5 to 13. Any failure, such as a missing worth key,
	 * gives 14 zeros.
	 */
	public static long[] getScores() {
		try {
			long myScore[] = new long[14];
			
			myScore[0] = 0;
			myScore[1] = SRGameActivity.todayScore;
			myScore[2] = getMyRealXP();
			
			long cashworth = MWDeviceGlobals.config.getLong("##s_cashworth_s##");
			long chipworth = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
			myScore[3] = cashworth + chipworth;
			myScore[4] = MWDeviceGlobals.config
					.getLong("##s_highestworth_s##");
			
			// shop item counts fill the remaining slots
			JSONArray shopItems = null;
			try {
				shopItems = MWDeviceGlobals.config.getJSONArray("##shopitems##");
			} catch (JSONException e) {}
			// Slots 5 to 13 take shop items 0 to 8. With no stored array they are 0; an array
			// shorter than 9 throws, and the method returns all zeros.
			for (int i = 1; i < 10; i++) {
				myScore[i + 4] = (shopItems == null)?0:
						shopItems.getLong(i - 1);
			}
			
			return myScore;
			
		} catch (Throwable e) {}
		return new long[] {0,0,0,0,0,
				0,0,0,0,0,
				0,0,0,0
				};
	}
	
	public static String[] getScoreTypes() {return scoreTypes;}
	public static Integer[] getScoreTypeIms() {return scoreTypeIms;}
	
	/**
	 * Tournament play shows the cannot-cash-out dialog 28. Otherwise it asks for dialog 1, for
	 * which onCreateDialog returns null, so nothing appears.
	 */
	public void cashOut() {
		showDialog(tournamentMode?28:1);
		}

	 /**
	  * Raises the poker bet by 100 and refreshes the label. It is refused with a toast once the
	  * bet has reached 10 million.
	  */
	 public void bet5(View v){ 
		 playGenericAudio(R.raw.click3);
		 if(vp_bet>=10000000){
			 Toast.makeText(this, "Max Bet 10 Million!", Toast.LENGTH_SHORT).show();
			 
			 return;
		 }
		 vp_bet+=100;
		 
		 TextView betAmount=(TextView)findViewById(R.id.betAmount);
		 
		 betAmount.setText("BET: "+vp_bet);
		 gView.myinvalidate(false);
      }
	/**
	 * Dialog with one Ok button that dismisses failDialog, so the caller must store the result in
	 * failDialog before it can be clicked.
	 */
	private AlertDialog buildGenericFailDialog(String message) {
		return new AlertDialog.Builder(this).setMessage(message)
		.setPositiveButton(
				"Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						failDialog.dismiss();
						
					} }).create();
	}
	
	 /**
	  * Progress dialog with the message, or null if it cannot be built; showAccountPermDialog
	  * shows it.
	  */
	 private ProgressDialog buildAccountPermProgressDialog(
				String message) {
			try {
				ProgressDialog progress = new ProgressDialog(
						this);
				progress.setMessage(message);
				
				return progress;
			} catch (Throwable e) {}
			return null;
		}
		
	 /**
	  * Explains the accounts permission before the system prompt; okListener runs on Ok.
	  */
	 private void showMessageOKCancel(String message,
				DialogInterface.OnClickListener okListener) {
			try {
			new AlertDialog.Builder(this)
					.setTitle("Backup / Restore of Chip Money")
					.setMessage(message).setPositiveButton("Ok", okListener).create().show();
			} catch (Throwable e) {}
		}
		/**
		 * Account names that identify the player for score backup. At most one entry: the first
		 * Google account found, or else the last account of any type. Empty when there is none or
		 * when any call fails.
		 */
		private Vector<String> getAccounts() {
			Vector<String> accounts = new Vector<String>();
			try {
				for (Account o : AccountManager
						.get(this).getAccountsByType("com.google")) {
					// The break follows the first add, so the loop stops after one Google account.
					if (!accounts.contains(o.name)){
						accounts.add(o.name);
					break;
					}
						
				}
			} catch (Throwable e) {}
			// no Google account: fall back to the last account of any type
			if(accounts.size() <= 0)
				try {
					Account[] allAccounts = AccountManager.get(this).getAccounts();
					if (allAccounts.length > 0)
						accounts.add(allAccounts[allAccounts.length - 1].name);
			} catch (Throwable e) {}
			return accounts;
		}
		
		/**
		 * Shows the system prompt for the accounts permission. The request code tells
		 * onRequestPermissionsResult whether the leaderboard is waiting.
		 */
		private void askGetAccountPermission(boolean force) {
			try {
				ActivityCompat.requestPermissions(SRGameActivity.this,
						new String[] { Manifest.permission.GET_ACCOUNTS },
						force ? REQUEST_CODE_ASK_PERMISSIONS_FORCE_PARAM : REQUEST_CODE_ASK_PERMISSIONS);
			} catch (Throwable e) {}
		}
		
		 /**
		  * Stored "defer" time in ms, 0 when missing. isAdPurchased treats a time in the future as
		  * ads removed.
		  */
		 public static long getAdDeferValue() {
		    	try {
					return SRGlobalData.config.getLong(
							"defer");
				} catch (Throwable e) {}
		    	return 0;
			}
		 
		 /**
		  * Adds a bonus to chips with a count-up, or subtracts for a negative amount. Highest ever
		  * is raised first when the new total passes it. The count-up itself is driven by
		  * TEXT_ANIMATE, sent 2 s later.
		  */
		 public void bonusCoins(int amount,boolean fromtelco)
			{
				
					if(!fromtelco)Toast.makeText(this, "Adding Bonus to your Cash Worth!", Toast.LENGTH_SHORT).show();
				
				if(amount<0)
				{ 
					//subtract cash worth
					
					chipsWorthLabel.startAnimationWithDec(-1  * amount);
				}
				else
				{
					// Example: chips 900, highest 1000 and a bonus of 500 give a new highest of
					// 1400.
					if((chipsWorthLabel.getRealValue() + (long)amount) > highestEverWorthLabel.getRealValue())	
						highestEverWorthLabel.setText( ((long)amount + chipsWorthLabel.getRealValue()));
					
					chipsWorthLabel.startAnimationWithAdd((long)amount);
				}
				 uihandler.sendEmptyMessageDelayed(4, 2000);
				
				}
				
		// starts from the base item weights and rescales the ones tied to item cmp
		public void adjust_prob_for(int cmp,float mp) {
			// Reset first, so each call starts from item_prob and scaling never compounds from one
			// reel to the next.
			for (int i = 0; i < 10; i++)
				run_time_item_prob[i] = item_prob[i];

				// cmp is the first reel's symbol and mp the factor roll passes: 1.1 × reel index,
				// or 0.3 for the last reel after a MARTINI. With cmp 0 and mp 1.1 the COIN weight
				// becomes (int)(1.1 × 1.2 × 7) = 9. Symbols with no branch, such as 3, keep the
				// base weights.
				if (cmp == 8) {
					run_time_item_prob[cmp] = (int) (mp * 1.0 * run_time_item_prob[cmp]);
				} else if (cmp == 0) {
					run_time_item_prob[cmp] = (int) (mp * 1.2 * run_time_item_prob[cmp]);
				} else if (cmp == 1) {
					run_time_item_prob[cmp] = (int) (mp * 1.2 * run_time_item_prob[cmp]);
				} else if (cmp == 7 || cmp == 5) {
					run_time_item_prob[7] = (int) (mp * .4 * run_time_item_prob[7]);
					run_time_item_prob[5] = (int) (mp * .4 * run_time_item_prob[5]);
					run_time_item_prob[0] = (int) (mp * .5 * run_time_item_prob[0]);
				} else if (cmp == 4) {
					run_time_item_prob[4] = (int) (mp * run_time_item_prob[4]);
					run_time_item_prob[6] = (int) (run_time_item_prob[6] * 1.0);
					run_time_item_prob[9] = (int) (1.0 * run_time_item_prob[9]);
				} else if (cmp == 9) {
					run_time_item_prob[9] = (int) (run_time_item_prob[9] * 1.0);
					run_time_item_prob[6] = (int) (run_time_item_prob[6] * 1.0);
					run_time_item_prob[4] = (int) (1.0 * run_time_item_prob[4]);
				} else if (cmp == 6) {
					run_time_item_prob[9] = (int) (run_time_item_prob[9] * 0.7);
					run_time_item_prob[6] = (int) (run_time_item_prob[6] * 0.7);
					run_time_item_prob[4] = (int) (0.7 * run_time_item_prob[4]);
				} else if (cmp == 2) {
					// With mp above 1 ORAN and BELL change too. At mp 0.3 only MARTINI changes, to
					// (int)(5 × 0.4 × 0.3) = 0, so the last reel cannot show a MARTINI.
					run_time_item_prob[2] = (int) (run_time_item_prob[2] * 0.4 * mp);
					if (mp>1) {
						run_time_item_prob[7] = (int) (run_time_item_prob[7] * 0.4 * mp);
						run_time_item_prob[5] = (int) (mp * 0.4 * run_time_item_prob[5]);
					} 
					
				}
		}

	/**
	 * Shows the next three tournament rows, fades them in after 0.5 s and out from 4 s. 300 ms
	 * after the fade ends it calls itself with a fresh rank, so it loops for the whole match. A
	 * false argument skips the rank update.
	 */
	void animateRankScroller(boolean recalculate) {
		if (stopAllTournamentStuff)
			return;
		System.out.println("animateRankScroller");
		if (recalculate) {
			calculateRank(true);
			setRanks();
		}
		for (int i = 0; i <= 2; i++)
			findViewById(parentr[i]).setVisibility(View.INVISIBLE);
		// Wraps to the top after the last row.
		if (tournamentScrollerDataindex >= tournamentScrollerData.size())
			tournamentScrollerDataindex = 0;
		// a new round through the list picks fresh random smileys
		if (tournamentScrollerDataindex == 0) {
			// At least five random picks from the player indices, repeats allowed. The list must
			// not be empty here, since nextInt(0) throws.
			int count = Math.max(tournamentScrollerData.size(), 5);
			smilyAnimateList.clear();
			for (int i = 0; i < count; i++)
				smilyAnimateList.add(Integer.valueOf(r.nextInt(tournamentScrollerData.size())));
		}
		// Remembers where the visible rows start; updateFields then advances the index by three.
		lastScrollerDataindex = tournamentScrollerDataindex;
		updateFields();
		findViewById(R.id.tournamentLayout).setVisibility(View.VISIBLE);
		LinearLayout rankList = (LinearLayout) findViewById(R.id.ranklist1);
		rankList.setVisibility(View.VISIBLE);
		rankList.clearAnimation();
		findViewById(R.id.tournamentLayout).invalidate();

		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(500);
		fadeIn.setStartOffset(500);
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		fadeOut.setStartOffset(4000);
		fadeOut.setFillAfter(true);
		AnimationSet fadeSet = new AnimationSet(false);
		fadeSet.addAnimation(fadeIn);
		fadeSet.addAnimation(fadeOut);
		fadeSet.setFillAfter(true);
		fadeSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							animateRankScroller(true);
						} catch (Exception e) {}
					}
				}, 300);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
		rankList.startAnimation(fadeSet);
	}

	/**
	 * Finds this player's 1-based rank in the sorted list. With addMe, the player's entry is first
	 * replaced by one with the current score and smiley, and the list is sorted again. rank keeps
	 * its old value when the player is not in the list.
	 */
	void calculateRank(boolean addMe) {
		try {
			String imUrl = "";
			AccountUser user = gameData.getUser();
			if (addMe) {
				// replace this player's entry with one holding the current score
				int found = -1;
				try {
					for (int i = 0; i <= tournamentScrollerData.size() - 1; i++) {
						// This player's id in the match is the account id followed by the
						// connection id.
						if (tournamentScrollerData.get(i).getRdsID().equals(user.getRdsId() + lastConnectionId)) {
							// Keeps the image URL of the existing entry, since the rebuilt entry
							// has no other source for it.
							imUrl = tournamentScrollerData.get(i).getImUrl();
							found = i;
							break;
						}
					}
				} catch (Exception e) {}
				if (found >= 0) {
					try {
						tournamentScrollerData.remove(found);
					} catch (Exception e) {}
				}
				tournamentScrollerData.add(new TournamentScrollerData(user.getRdsId() + lastConnectionId, smilyIndex,
						imUrl, user.getDisplayName(), getMyScore()));
				try {
					Collections.sort(tournamentScrollerData, new CustomComparator());
				} catch (Exception e) {}
			}
			for (int i = 0; i <= tournamentScrollerData.size() - 1; i++) {
				if (tournamentScrollerData.get(i).getRdsID().equals(user.getRdsId() + lastConnectionId)) {
					rank = i + 1;
					return;
				}
			}
		} catch (Exception e) {}
	}

	@Override
	public void clearTimers() {
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer = null;
		if (roomCountDownTimer != null)
			roomCountDownTimer.cancel();
		roomCountDownTimer = null;
		if (countDownforPlayers != null)
			countDownforPlayers.cancel();
		countDownforPlayers = null;
	}

		/**
		 * Leaves video poker: wheelState goes back to 0 so slot controls work again, the panel is
		 * removed and dropped so the next startVp inflates a new one, and the slot labels return.
		 */
		public void closevp(View v)
		{ 
			try {
		        wheelState=0;
		        playGenericAudio(R.raw.click3);
		        if(vpview!=null){
		        	
		        	 if(vpview.getParent()!=null){
		        		 layout.removeView(vpview);
		        	 }
		        	
		        	 vpview=null;
		        } 
		        unHideLabels();
		       
		        
		        gView.myinvalidate(false);
			} catch (Exception | Error e) {}
        }

		/**
		 * True when selectedItem equals any of the three values; get_rule_to_apply passes sets
		 * such as 9, 6, 4.
		 */
		public boolean check_if_item_is_one_of(int i1, int i2, int i3, int selectedItem) {
			if(selectedItem==i1)
				return true;
			if(selectedItem==i2)
				return true;
			if(selectedItem==i3)
				return true;
			return false;
		}

		/**
		 * True when at least two of the three reels show selectedItem.
		 */
		public boolean check_if_any_two_are(int i1, int i2, int i3, int selectedItem) {
			if(i1==selectedItem && i2==selectedItem)
				return true;
			if(i2==selectedItem && i3==selectedItem)
				return true;
			if(i3==selectedItem && i1==selectedItem)
				return true;
			return false;
		}

	/**
	 * After the game server connects, posts a JOIN request with name, picture, room bet and play
	 * time in ms. A send failure offers retry or exit.
	 */
	@Override
	public boolean connected() {
		super.connected();
		System.out.println("connected..");
		gameServerHandler.post(new Runnable() {
			public void run() {
				AccountUser user = gameData.getUser();
				JSONObject joinRequest = new JSONObject();
				try {
					joinRequest.put("NAME", user.getDisplayName());
					joinRequest.put("IM", user.getImageUrl());
					joinRequest.put("BET", LoginActivity.selectedTournament.getBetAmount());
					joinRequest.put("TIME", LoginActivity.selectedTournament.getPlayTime() * 1000);
				} catch (JSONException e) {}
				try {
					AbstractMasterActivity.remoteServer.sendRequest("JOIN", joinRequest);
					// A negative value makes the first WAIT message from the channel start the
					// waiting countdown.
					waitingCountDown = -1000;
				} catch (GameServerException e) {
					showRetryExit();
				}
			}
		});
		return true;
	}

	@Override
	public void connectionFailed(MWHttpConnection con, int responseCode, String error) {}

	/**
	 * Drops queued connect attempts after a failure.
	 */
	@Override
	public boolean connectionFailed(String reason) {
		super.connectionFailed(reason);
		connectionHandler.removeMessages(ConnectionHandler.MESSAGE_CONNECT_SERVER);
		return true;
	}

	/**
	 * Handles the remote config. It stores the whole response under "cfg_net", saves the ad
	 * percent, shows or hides the tournament button and applies a pending balance push for this
	 * device. Without a "cfg" or "push" section nothing after the store runs.
	 */
	@Override
	public void connectionSuccessful(MWHttpConnection connection, String data) {
			JSONObject push = null, j = null;//global json
			try {
				j = new JSONObject(data);
				if (j != null) {
					SRGlobalData.config.put("cfg_net", j);
				}
			} catch (JSONException e1) {
			}
			try {
				j = j.getJSONObject("cfg");
				JSONObject pushAll = j.getJSONObject("push");
				try {
					push = pushAll.getJSONObject(MWDeviceGlobals.UUID);
				} catch (Exception e1) {
				}
				try {
					int perc = j.getInt("percent");
					MWDeviceGlobals.config.put("percent", perc);
				} catch (Exception e) {
				}
			} catch (Exception e) {
				return;
			}
			try {
				int pushVer = 0;
				try {
					pushVer = MWDeviceGlobals.config.getInt("#s_push_ver_s#");
				} catch (Exception e) {
				}
				String s = null;
				try {
					// A missing "multi" flag counts as "Y", which shows the tournament button
					// outside tournament play.
					s = j.getString("multi");
				} catch (Exception e) {
					s = "Y";
				}
				if (s.equals("Y")) {
					if(!tournamentMode) {
						findViewById(R.id.tournamentButtonLayout).setVisibility(View.VISIBLE);
					}
				} else {
					findViewById(R.id.tournamentButtonLayout).setVisibility(View.GONE);
				}
				// A push applies once per version. A "ver" above the stored one sets cash to 0,
				// chips to the pushed amount and the XP level, then shows the reset dialog; stored
				// 3 and pushed 4 applies it and stores 4.
				if (push != null && pushVer < push.getInt("ver")) {
					MWDeviceGlobals.config.put("#s_push_ver_s#", push.getInt("ver"));
					cashWorthLabel.setText(0L);
					chipsWorthLabel.setText(push.getLong("cash"));
					try {
						setMyXP(push.getInt("xp"));
						SRGlobalData.config.put("##myrealxp##", push.getInt("xp"));
					} catch (JSONException e) {
					}
					showDialog(2);
				}
				prepareInAppData();
			} catch (Exception e) {
			}
	}
	@Override
	public void connectionSuccessful(MWHttpConnection connection, byte[] data, int respCode) {
	}

	/**
	 * One-time screen setup, guarded by created. It loads today's score, handles the disclosure,
	 * fetches the config, adds the drawing views, builds every per-machine label and button and
	 * prepares the jackpot panels. The content view must be set first, since views are looked up
	 * by id.
	 */
	public void create() {
		init2(this);
		if(!created) {
			// todayScore is static, so it loads only on the first create of the process. The
			// stored score counts only when its date is today, written day-month-year without
			// padding; otherwise the day starts at 0.
			if(todayScore == -1) {
				todayScore = 0;
				try {
					todayScore = 0;
					Calendar cal = Calendar.getInstance();
					String currentDate = cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR);
					try {
						todayScore = SRGlobalData.config.getString("#s_lpd_s#").equals(currentDate) ? SRGlobalData.config.getLong("#s_lpsc_s#") : 0;
					} catch (JSONException e) {
					}
					setTodaysScore();
					try {
						SRGlobalData.config.put("#s_lpd_s#", currentDate);
					} catch (JSONException e) {
					}
					playStartDay = currentDate;
				} catch (Exception e) {}
			}

			created = true;
			layout = (RelativeLayout) findViewById(R.id.content_view);
			toplayout = (RelativeLayout) findViewById(R.id.content_view_top);
			if (!tournamentMode) {
				if (acceptedPrivacy()) {
					restoreScores6_0();
				} else {
					// Shows the disclosure at most once every 5 minutes (300 000 ms) while it has
					// not been accepted.
					if (System.currentTimeMillis() - getLastShownPermissionPopup() > 300000) {
						setLastShownPermissionPopup();
						showDialog(8200);
					}
				}
                // The response arrives in connectionSuccessful; the random value makes each
                // request URL different.
                new MWHttpConnection("https://configservice.slots.example/config?appid=YOUR_APP_ID&cv=" + MWDeviceGlobals.CLIENT_VERSION + "&rand=" + Math.random(), this).fetch();
            }
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			gView = new GameView(this, this);
			bgView = new BgView(this, this);
			bgView.setClickable(false);

			RelativeLayout rel = (RelativeLayout) findViewById(R.id.game_lin_layout);
			// bgView is added first, so GameView draws on top of the machine skin.
			rel.addView(bgView, params);
			rel.addView(gView, params);
			gView.setTag("srtag");

			// Tries the application's assets first and falls back to the activity's.
			try {
				tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
						"fonts/lcd.ttf");
			}catch(Throwable t) {
				tf = Typeface.createFromAsset(getAssets(),
						"fonts/lcd.ttf");
			}

			// Payline and bet labels of each machine sit at fixed board positions moved right by
			// its offset. The "text" tag makes layoutSubViews lay them out.
			for (int i = 0; i < 3; i++) {
				paylinesLabels[i] = new SRTextView(this, null);
				paylinesLabels[i].setBackgroundColor(Color.TRANSPARENT);
				paylinesLabels[i].setTextColor(0xffff0000);
				paylinesLabels[i].setAttrs(offset[i] + 57, 503, 74, 25);
				paylinesLabels[i].setTextSize(22);
				paylinesLabels[i].setGravity(Gravity.CENTER);
				paylinesLabels[i].setTag("text");
				paylinesLabels[i].setTypeface(tf);

				betLabels[i] = new SRTextView(this, null);
				betLabels[i].setBackgroundColor(Color.TRANSPARENT);
				betLabels[i].setTextColor(0xffff0000);

				betLabels[i].setAttrs(offset[i] + 166, 503, 74, 25);
				betLabels[i].setTag("text");
				betLabels[i].setTextSize(22);
				betLabels[i].setGravity(Gravity.CENTER);
				betLabels[i].setTypeface(tf);


				layout.addView(paylinesLabels[i]);
				layout.addView(betLabels[i]);
			}

			// Payout labels keep each machine's last win under their own config keys and are
			// right-aligned (align 2).
			payOutLabels[0] = new AnimatedIntTextLabel("##s_payout1_s##");
			payOutLabels[0].setAttrs(offset[0] + 269 + 116, 504, 119, 24);
			payOutLabels[0].align = 2;

			payOutLabels[1] = new AnimatedIntTextLabel("##s_payout2_s##");
			payOutLabels[1].setAttrs(offset[1] + 269 + 116, 504, 119, 24);
			payOutLabels[1].align = 2;

			payOutLabels[2] = new AnimatedIntTextLabel("##s_payout3_s##");
			payOutLabels[2].setAttrs(offset[2] + 269 + 116, 504, 119, 24);
			payOutLabels[2].align = 2;

			for (int jj = 0; jj < 3; jj++)
			{
				// Buttons are created and added from 4 down to 1. Tags starting with "button" make
				// layoutSubViews lay them out.
				for (int i = 4; i > 0; i--) {
					pushButs[jj][i] = new SRButton(this, null);
					pushButs[jj][i].setOnClickListener(this);
					pushButs[jj][i].setBackgroundColor(Color.TRANSPARENT);
					pushButs[jj][i].setTextColor(0xffffffff);
					layout.addView(pushButs[jj][i]);
				}
				pushButs[jj][1].setAttrs(offset[jj] + 31, 538, 63, 47);
				pushButs[jj][2].setAttrs(offset[jj] + 99, 538, 56, 47);
				pushButs[jj][3].setAttrs(offset[jj] + 164, 538, 83, 47);
				pushButs[jj][4].setAttrs(offset[jj] + 332, 538, 83, 47);
				pushButs[jj][1].setOnTouchListener(this);
				pushButs[jj][2].setOnTouchListener(this);
				pushButs[jj][3].setOnTouchListener(this);
				pushButs[jj][4].setOnTouchListener(this);
				pushButs[jj][1].setBackgroundResource(R.drawable.paylines);
				pushButs[jj][2].setBackgroundResource(R.drawable.betone);
				pushButs[jj][3].setBackgroundResource(R.drawable.betmax);
				pushButs[jj][4].setBackgroundResource(R.drawable.spin);
				pushButs[jj][1].setTag("buttonpaylines");
				pushButs[jj][2].setTag("buttonbetone");
				pushButs[jj][3].setTag("buttonbetmax");
				pushButs[jj][4].setTag("buttonspin");
			}
			xpbutton = new SRButton(this, null);
			// xpbutton covers the XP bar that GameView draws in the same rectangle: right edge at
			// width/2 + SCALE_SIZE(173)/2, 197 wide and 14 high, scaled.
			xpbutton.extraInt = 0x0FFFFFFF;
			xpbutton.setAttrs((MWDeviceGlobals.getWidth() / 2 + SCALE_SIZE(173) / 2) - SCALE_SIZE(197), SCALE_SIZE(23), SCALE_SIZE(197), SCALE_SIZE(14));
			xpbutton.setOnClickListener(this);
			xpbutton.setTextColor(0xffffffff);
			xpbutton.setOnTouchListener(this);
			xpbutton.setBackgroundResource(R.drawable.transp);
			xpbutton.setTag("buttonxpbutton");
			layout.addView(xpbutton);
			xpbutton.setVisibility(View.VISIBLE);

			// Hold and nudge buttons start hidden with GONE; highlightAndCreditMoney moves one
			// over the reel it offers and shows it.
			for (int jj = 0; jj < 3; jj++) {
				holds[jj] = new SRButton(this, null);
				holds[jj].extraInt = jj;
				holds[jj].setOnClickListener(this);
				holds[jj].setBackgroundColor(Color.TRANSPARENT);
				holds[jj].setTextColor(0xffffffff);
				holds[jj].setAttrs(offset[jj] + holdpos[0][0], holdpos[0][1], holdpos[0][2], holdpos[0][3]);
				holds[jj].setOnTouchListener(this);
				holds[jj].setBackgroundResource(R.drawable.hold);
				holds[jj].setTag("buttonhold");
				layout.addView(holds[jj]);
				holds[jj].setVisibility(View.GONE);

				nudges[jj] = new SRButton(this, null);
				nudges[jj].extraInt = jj;
				nudges[jj].setAttrs(offset[jj] + holdpos[0][0], holdpos[0][1], holdpos[0][2], holdpos[0][3]);
				nudges[jj].setOnClickListener(this);
				nudges[jj].setBackgroundColor(Color.TRANSPARENT);
				nudges[jj].setTextColor(0xffffffff);
				nudges[jj].setOnTouchListener(this);
				nudges[jj].setBackgroundResource(R.drawable.nudge);
				nudges[jj].setTag("buttonnudge");
				layout.addView(nudges[jj]);
				nudges[jj].setVisibility(View.GONE);
			}

			loadAndSetLabels();
			findViewById(R.id.jackpotid).bringToFront();
			findViewById(R.id.jackpotid).setVisibility(View.INVISIBLE);

			findViewById(R.id.luckysevenid).bringToFront();
			findViewById(R.id.luckysevenid).setVisibility(View.INVISIBLE);

			findViewById(R.id.sidebarid).bringToFront();
			pushin = AnimationUtils.loadAnimation(this, R.anim.pushin);
			pushout = AnimationUtils.loadAnimation(this, R.anim.pushout);
			scaleupanimation1 = AnimationUtils.loadAnimation(this, R.anim.pushoutleft);
			scaleupanimation2 = AnimationUtils.loadAnimation(this, R.anim.pushoutleft);

			// A fast push-out at start moves both jackpot panels off screen, so they can be
			// VISIBLE without showing until pushInHandler slides one in.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.pushoutfast);
			findViewById(R.id.sjwin).startAnimation(anim);
			anim = AnimationUtils.loadAnimation(this, R.anim.pushoutfast);
			findViewById(R.id.sjintrude).startAnimation(anim);
			findViewById(R.id.sjwin).setVisibility(View.VISIBLE);
			findViewById(R.id.sjintrude).setVisibility(View.VISIBLE);

			((TextView)findViewById(R.id.sjval)).setTypeface(tf);
			((TextView)findViewById(R.id.sjpay)).setTypeface(tf);
		}
	}

	/**
	 * Prepared player for a raw sound, or null if it cannot be created. playPlayer and unsetMP
	 * catch the failure a null player causes.
	 */
	public MediaPlayer createPlayer(int id) {
		MediaPlayer mp = null;
		try {	
			mp = MediaPlayer.create(this, id);
		} catch (Exception e) {
		}
		return mp;
	}

	/**
	 * Starts a poker hand. Outside tournaments the stake must be covered: when short, the bet
	 * drops to all chips, and below 20 chips the refill dialog opens instead. 75 chips with a bet
	 * of 100 deals at 75. The stake leaves the balance and today's score, Draw is enabled and bet
	 * controls stay locked until Draw.
	 */
	public void deal(View v) {
		if(settingCards)return;
		if(!showingDeal)return;
		if(!tournamentMode) {
			if(chipsWorthLabel.getRealValue() >= vp_bet) {		

			}else {
				if(chipsWorthLabel.getRealValue() < 20) {
					showChipsDialog();
					return;
				}else {
					vp_bet = (int)chipsWorthLabel.getRealValue();
					((TextView)findViewById(R.id.betAmount)).setText("BET: " + vp_bet);
					gView.myinvalidate(false);
				}
			}
		}

		// In tournaments the stake comes from compete worth and the rank is refreshed.
		if (!tournamentMode)
			chipsWorthLabel.setText(chipsWorthLabel.getRealValue() - vp_bet);
		else {
			competeWorthLabel.setText(competeWorthLabel.getRealValue() - vp_bet);
			updateMyScore();
		}

		todayScore -= vp_bet;
		setTodaysScore();
		gView.myinvalidate(false);
		playGenericAudio(R.raw.click3);
		System.out.println("DEALING .....");
		((TextView)vpview.findViewById(R.id.displayStatus)).setText("Tap the cards to HOLD");
		v.setEnabled(false);
		((Button)vpview.findViewById(R.id.vp_draw)).setEnabled(true);
		showingDeal = false;
		vp.refresh();
		setCards();
		vpview.findViewById(R.id.bet5).setEnabled(false);
		vpview.findViewById(R.id.doubledown).setEnabled(false);
		vpview.findViewById(R.id.resetBet).setEnabled(false);		
		gView.myinvalidate(false);	
		vpview.forceLayout();
	}

	/**
	 * Hides the ad loading overlay if it is showing.
	 */
	public void disableAdSpinner(){
		if(adSpinnerRelLayout != null && adSpinnerRelLayout.getVisibility() == View.VISIBLE) {
			adSpinnerRelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks no disconnect as pending and drops queued connect attempts.
	 */
	@Override
	public boolean disconnected(String msg) {
		super.disconnected(msg);
		disconnectPending = false;
		System.out.println("disconnected");
		connectionHandler.removeMessages(ConnectionHandler.MESSAGE_CONNECT_SERVER);
		return true;
	}

	/**
	 * Doubles the poker bet with long arithmetic so it cannot overflow int, and caps it at 10
	 * million: 6 000 000 becomes 10 000 000 with a toast.
	 */
	public void doubledown(View v) {//double in vp
		playGenericAudio(R.raw.click3);
		if(vp_bet * 2L >= 10000000L) {
			vp_bet = 10000000;
			Toast.makeText(this, "Max Bet 10 Million!", Toast.LENGTH_SHORT).show();
		}else {
			vp_bet *= 2;	
		}
		((TextView)findViewById(R.id.betAmount)).setText("BET: " + vp_bet);
		gView.myinvalidate(false);
	}

	/**
	 * Ends a poker hand after a deal: redeals, shows the cards, clears every hold, and unlocks the
	 * bet controls and Deal.
	 */
	public void draw(View v) {//draw in vp
		if(settingCards)return;
		if(settingCards)return;
		if(showingDeal)return;
		playGenericAudio(R.raw.click3);
		v.setEnabled(false);
		((Button)findViewById(R.id.deal)).setEnabled(true);
		showingDeal = true;
		System.out.println("DRAWING");		
		vp.redeal();
		setCards();			
		for (int i = 0; i < 5; i++)
			vp.held[i] = false;
		vpview.findViewById(R.id.bet5).setEnabled(true);
		vpview.findViewById(R.id.doubledown).setEnabled(true);
		vpview.findViewById(R.id.resetBet).setEnabled(true);			
		gView.myinvalidate(false);	
		vpview.forceLayout();
	}

	/**
	 * Also stops the tournament timers whenever the layout dialog is cleared.
	 */
	@Override
	void emptyDialog() {
		super.emptyDialog();
		clearTimers();
	}
	/**
	 * Rebuilds the waiting-room list from a channel payload in OP_PLAYING order, using the player
	 * id where the name is empty, then refreshes the list view. A parse failure leaves the list as
	 * far as it got.
	 */
	@SuppressWarnings("unchecked")
	public void fillWaitingPlayersData(JSONObject jp) {
		try {
			JSONObject players = jp.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("slots").getJSONObject("players");
			JSONArray playingArray = jp.getJSONArray("OP_PLAYING");				
			data.clear();
			for(int i=0;i<playingArray.length();i++) {
				JSONObject j = players.getJSONObject(playingArray.getString(i));
				data.add(new PlayerInfo((j.getString("plName").length() == 0) ? playingArray.getString(i) : j.getString("plName"),  j.getString("imUrl"),  j.getLong("SCORE"),  playingArray.getString(i)));
			}
			// bootup runs on each update that has players until one arrives with more than four.
			// That update sets shouldCallBootUp, and no later update calls bootup.
			if(!shouldCallBootUp) {
				if(playingArray.length() > 0) {
					if(playingArray.length() > 4)
						shouldCallBootUp = true;
					scrllsnr.bootup();
				}
			}

		} catch (Exception e) {
		}

		try {
			adapter.notifyDataSetChanged();		
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position,
						long id) {
				}
			});
		}catch(Exception e){}
	}

	/**
	 * Before closing, refreshes the home-screen widget when a widget id is stored, frees the reel
	 * bitmaps and, outside tournaments, calls clearImageDownloader.
	 */
	@Override
	public void finish() {
		try {
			SharedPreferences pref = getSharedPreferences("_SurrogateActivityFile" + "WID" + "FILE_", 0);
			String widgetData = pref.getString("_SurrogateActivityFile" + "WID" + "FILE_", "{}");
			JSONObject widgetValues = null;
			try {
				widgetValues = new JSONObject(widgetData);
			} catch (JSONException e) {
			}
			if (widgetValues != null) {
				int widgetID = widgetValues.getInt("#s_appwidgetid_s#");
				if (widgetID != AppWidgetManager.INVALID_APPWIDGET_ID)
					MWAppWidgetProvider.updateAppWidget(this, AppWidgetManager.getInstance(this), widgetID);
			}
		} catch (Exception e) {
		}
		try {
			gView.cleanup();
		}catch(Throwable t) {
		}
		if(!tournamentMode) {
			GameApplication.getInstance().clearImageDownloader();
		}

		super.finish();
	}

	/**
	 * Draws a symbol 0 to 9 with chance proportional to its weight. rand runs from 1 to the weight
	 * sum, and the first index whose running sum reaches it wins. With item_prob (sum 64), rand 20
	 * passes 7 and 16 and stops at 21, giving symbol 2. The weights must sum above 0, or nextInt
	 * throws.
	 */
	public int generate_rand_item(int[] arr) {
		int ans = -1;
		int sum = 0;
		for (int i = 0; i < 10; i++)
			sum += arr[i];
		int rand = randGen.nextInt(sum) + 1;
		sum = 0;
		for (int i = 0; i < 10; i++) {
			sum += arr[i];
			if (rand <= sum) {
				ans = i;
				break;
			}
		}
		return ans;
	}

	/**
	 * Stores the account name with the device id on the score server, once, after scores were
	 * recovered. With force, the leaderboard opens on success and the failure dialog on error;
	 * when there is nothing to send it opens at once.
	 */
	public void fireInsertACC_UUID(final boolean force) {
		boolean prevRecovered = false;
		try {
			prevRecovered = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");
		}catch(Throwable t) {}

		boolean prevAccted = false;
		try {
			prevAccted = MWDeviceGlobals.config.getBoolean("##insr_acc_uuid_str##");
		}catch(Throwable t) {}

		try {
			if(prevRecovered && !prevAccted) {
				Vector<String> v = getAccounts();
				if(v.size() > 0) {
					String url = "https://scores.slots.example:441/myscore?type=save_uid";
					url += "&ac_id=" + java.net.URLEncoder.encode(v.elementAt(0), "UTF-8");
					url += "&uuid=" + java.net.URLEncoder.encode(MWDeviceGlobals.UUID, "UTF-8");
					// salt for the request hash, picked character by character from a source string
					String saltSource = "REPLACE_WITH_HASH_SALT_SOURCE_STRING_OF_AT_LEAST_55_CHARACTERS";
					StringBuffer salt = new StringBuffer();
					for (int i = 1; i < 56; i++) {
						salt.append(saltSource.charAt(saltSource.length() % i));
					}
					// The hash covers account name, device id and the salt built above.
					url += "&hash=" + MWDeviceGlobals.MD5(v.elementAt(0) + MWDeviceGlobals.UUID + salt);
					MWHttpCallback callback = new MWHttpCallback() {
						@Override
						public void connectionSuccessful(MWHttpConnection connection,
														 String data) {
							try {
								// Set on success, so acceptedPrivacy and later calls see the
								// account as stored.
								MWDeviceGlobals.config.put("##insr_acc_uuid_str##", true);
							}catch(Throwable t) {}
							if(force) {
								try {
									hidePermProgressDialog();
									showLeaderBoard();
								}catch(Throwable t) {}
							}
						}

						@Override
						public void connectionSuccessful(MWHttpConnection connection,
														 byte[] data, int code) {
						}

						@Override
						public void connectionFailed(MWHttpConnection connection,
													 int code, String error) {
							if(force) {
								try {
									hidePermProgressDialog();
								}catch(Throwable t) {}
								showDialog(8192);
							}
						}
					};
					new MWHttpConnection(url, callback).fetch();
				}else {
					if(force) {
						hidePermProgressDialog();
						showLeaderBoard();
					}
				}
			}else {
				if(force) {
					hidePermProgressDialog();
					showLeaderBoard();
				}
			}
		}catch(Throwable t) {}
	}

	/**
	 * Picks the interstitial source: 0 with a chance of percent in 100, else 1. With the default
	 * percent of 100 it is always 0; with 30, about 3 calls in 10 return 0.
	 */
	public int getAdNum() {
		if(Math.random() * 100 < getPercent()) {			
			return 0;
		}else {
			return 1;
		}		
	}

	public Integer getBet(int i) {
		return bet[i];
	}
	
	@Override
	public ConnectionHandler getConnHandler() {
		return connectionHandler;
	}

	/**
	 * Slot skin to play, 0 being classic. The saved "slottype" is used only once downloaded assets
	 * are ready, since every other skin loads from those files.
	 */
	public int getCurrentSlot() {
		int slotType = 0;
		if(DownloadManager.getInstance(this).areAssetsReady()) {
			try {
				slotType = PreferenceManager.getDefaultSharedPreferences(this).getInt("slottype", 0);
			}catch(Exception e) {}
		}
		return slotType;
	}
	
    /**
     * Share of interstitials taken from source 0, as set by the remote config; 100 when missing.
     */
    public int getPercent() {
    	try {
			return MWDeviceGlobals.config.getInt("percent");
		} catch (Exception e) {
		}
    	return 100;
    }

	/**
	 * Hides the slot controls with INVISIBLE. Hold and nudge buttons are hidden only when visible,
	 * so GONE marks the ones not on offer and unHideLabels brings back only the INVISIBLE ones.
	 */
	public void hideLabels() {
		for (int i = 0; i < 3; i++) {
			paylinesLabels[i].setVisibility(View.INVISIBLE);
			betLabels[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 1; j < 5; j++) {
				pushButs[i][j].setVisibility(View.INVISIBLE);
			}
		}
		for (int i = 0; i < 3; i++) {
			if(holds[i].getVisibility()==View.VISIBLE){
				holds[i].setVisibility(View.INVISIBLE);
			}
			if(nudges[i].getVisibility()==View.VISIBLE){
				nudges[i].setVisibility(View.INVISIBLE);
			}
		}
		gView.myinvalidate(false);
	}

	/**
	 * Creates the balance labels, each loaded from its config key; chips default to 100 on first
	 * run. Then applies the saved paylines and bets.
	 */
	public void loadAndSetLabels() {
		competeWorthLabel = new AnimatedIntTextLabel("##s_competeworth_s##");
		chipsWorthLabel = new AnimatedIntTextLabel("##s_chipworth_s##",100);
		cashWorthLabel = new AnimatedIntTextLabel("##s_cashworth_s##");
		highestEverWorthLabel =  new AnimatedIntTextLabel("##s_highestworth_s##");
		setBets();
		
	}
	
	/**
	 * Hides one machine's buttons for the length of its spin and hides every hold and nudge offer.
	 * The flag stays set until unHidePushButs.
	 */
	public void hidePushButs(int betindex) {
		pushButsHidden[betindex]=true;
		for (int i = 1; i < 5; i++) {
			pushButs[betindex][i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < 3; i++) {
			if(holds[i].getVisibility()==View.VISIBLE){
				holds[i].setVisibility(View.INVISIBLE);
			}
			if(nudges[i].getVisibility()==View.VISIBLE){
				nudges[i].setVisibility(View.INVISIBLE);
			}
		}
	}
	
	// a non-zero argument tries the downloaded asset first; the bundled drawable is the fallback
	public Bitmap getJamBlur(int fromDownload){
		// Decodes at file size with inScaled off. A null result is turned into an exception so the
		// bundled drawable is used.
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/jamslotreelblur.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				// Tracked so cleanup can recycle it; bundled drawables are only kept in
				// drawablesToKeep and never recycled.
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.jamslotreelblur);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	/**
	 * Sharp reel strip for machine 2, drawn once a reel slows down; loaded the same
	 * file-or-bundled way as getJamBlur.
	 */
	public Bitmap getJamReel(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/jamslotreel.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.jamslotreel);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	/**
	 * Blurred reel strip for machine 0, drawn while its reels spin fast.
	 */
	public Bitmap getPharBlur(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/phargoldblur.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.phargoldblur);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	/**
	 * Sharp reel strip for machine 0.
	 */
	public Bitmap getPharReel(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/phargold.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.phargold);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	/**
	 * Blurred reel strip for machine 1.
	 */
	public Bitmap getReelBlur(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/slotreelblur.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d = getResources().getDrawable(R.drawable.slotreelblur);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	/**
	 * Sharp reel strip for machine 1; reloadIms throws if it is null.
	 */
	public Bitmap getReelOrig(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/slotreel.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.slotreel);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	/**
	 * Background skin of the whole board. reloadIms throws if it is null, and BgView keeps
	 * redrawing until it exists.
	 */
	public Bitmap getSlotSkin(int fromDownload){
		if(fromDownload!=0){
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						MWDeviceGlobals.config.getString("assets_path_n2")
						+DownloadManager.getInstance(this).densityString+"/slotskin.pn", options);
				if(bitmap==null){
					throw new NullPointerException();
				}
				recyclebitmaps.add(bitmap);
				return bitmap;
			} catch (Exception e) {
			}
		}
		Drawable d =getResources().getDrawable(R.drawable.slotskin);
		drawablesToKeep.add(d);
		return ((BitmapDrawable)(d)).getBitmap();
	}
	
	/**
	 * Handles a channel update. In tournaments it rebuilds the scoreboard from OP_PLAYING, using
	 * this player's local score and smiley instead of the server copy, sorts it, sets the rank and
	 * refreshes the scroller on the UI thread. In the lobby a WAIT starts or refreshes the waiting
	 * countdown and GO starts the match.
	 */
	@Override
	public void messageReceivedOnChannel(JSONObject payload) {
		try {
			JSONObject op_last_move = payload.getJSONObject("OP_LAST_MOVE");
			last_payload = payload;
			if(tournamentMode){
				ArrayList<String> list = new ArrayList<String>();
				JSONArray playingArray = payload.getJSONArray("OP_PLAYING");
				for (int i = 0; i <= playingArray.length()-1; i++) {
					String tval= playingArray.getString(i);
					list.add(tval);
				}
				JSONObject players = op_last_move.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("slots").getJSONObject("players");
				tournamentScrollerData.clear();
		    	AccountUser u = GameApplication.getInstance().getGameData().getUser();
				for (int i = 0; i <= list.size()-1; i++) {
						JSONObject player = players.getJSONObject(list.get(i));
						String plName = player.getString("plName");
						long score = player.getLong("SCORE");
						int smily = player.getInt("SMILEY");
						if(list.get(i).equalsIgnoreCase(u.getRdsId()+lastConnectionId)){
							score=getMyScore();
							smily=smilyIndex;
						}
						tournamentScrollerData.add(new TournamentScrollerData(list.get(i), smily,player.getString("imUrl"),plName,score));
				}
					
				Collections.sort(tournamentScrollerData, new CustomComparator());
				calculateRank(false);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try{
							prepareanimateRankScroller();
						}catch (Exception e) {
						}
					}
				});
			}else{
				if(op_last_move.getString("OP_ACTION").equals("WAIT")){
					// The first WAIT after JOIN, marked by a negative waitingCountDown, takes the
					// time left from OP_TL and starts the countdown; later ones only refresh the
					// player list.
					if(waitingCountDown<0){
						waitingCountDown=op_last_move.getJSONObject("OP_GAME_STATE_DATA").getJSONObject("slots").getInt("OP_TL");
						uihandler.sendEmptyMessage(2);
					}else{
						uihandler.sendEmptyMessage(0);
					}
				}else if(op_last_move.getString("OP_ACTION").equals("GO")){
					uihandler.sendEmptyMessage(1);
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public boolean isTournamentUp() {
		return false;
	}
	public boolean isTournamentActive() {
		return true;
	}
	
	/**
	 * Progress needed to leave the current level, from 200 at level 1 to 500 at level 200 and
	 * above: (min(xp, 200) − 1) × 300 / 199 + 200. Level 50 needs 49 × 300 / 199 + 200, truncated
	 * to 273.
	 */
	public int getXPLimit(){
		int xp = getMyXPIgnoreTournament();
		if(xp>200){
			xp=200;
		}
		xp--;
		return (int)((xp)*300.0f/(199.0f)+200.0f);
	}
	
	/**
	 * Adds XP progress and levels up by one once it passes the limit; the excess is dropped and
	 * progress restarts at 0. A level-up plays the animation and sound, raises the real XP on a
	 * new high and, outside tournaments, scales bets by new/old level: 9 at level 3 becomes 12 at
	 * level 4.
	 */
	public void incrMyXPProg(int byK){
		int prog=getMyXPProg();
		prog=prog+byK;
		if(prog>getXPLimit()){
			int xp = getMyXPIgnoreTournament();
			int oldxp = xp;
			xp=xp+1;
			try {
				this.gView.animateXP();
				this.playSound(R.raw.levelup);
			} catch (Exception e) {
			}
			try {
				SRGlobalData.config.put("##myxp##",xp);
			} catch (JSONException e) {
			}
			if(xp>getMyRealXP()){
				try {
					SRGlobalData.config.put("##myrealxp##",xp);
				} catch (JSONException e) {
				}
			}
			try {
				SRGlobalData.config.put("##myxpprogress##",0);
			} catch (JSONException e) {
			}
			
			if(!tournamentMode){
				for (int i = 0; i < 3; i++) {
					setBet(i, (long)getBet(i).intValue()*xp/oldxp);
				}
			}
		}else{
			try {
				SRGlobalData.config.put("##myxpprogress##",prog);
			} catch (JSONException e) {
			}
		}
	}
	
	/**
	 * Level that multiplies bets and wins. It is always 1 in tournaments, so every player bets the
	 * same there.
	 */
	public int getMyXP(){
		if(tournamentMode){
			return 1;
		}
		try {
			return SRGlobalData.config.getInt("##myxp##");
		} catch (JSONException e) {
			return 1;
		}
	}
	/**
	 * Stored level whatever the mode; used where bets are converted to or from per-level amounts.
	 */
	public int getMyXPIgnoreTournament(){
		try {
			return SRGlobalData.config.getInt("##myxp##");
		} catch (JSONException e) {
			return 1;
		}
	}
	
	public int getMyXPProg(){
		try {
			return SRGlobalData.config.getInt("##myxpprogress##");
		} catch (JSONException e) {
			return 0;
		}
	}
	
	/**
	 * Closes the account progress dialog by dismiss, then cancel, then hide, each tried only when
	 * the one before threw. The field is always cleared.
	 */
	protected void hidePermProgressDialog() {
		try{
			if(ac_progressDialog!=null && ac_progressDialog.isShowing()){
				ac_progressDialog.dismiss();	
			}
		}catch (Throwable e) {
			try{
				ac_progressDialog.dismiss();	
			}catch (Throwable e1) {
				try{
					ac_progressDialog.cancel();	
				}catch (Throwable e2) {
					try{
						ac_progressDialog.hide();	
					}catch (Throwable e3) {
					}
				}
			}
		}
		ac_progressDialog=null;	
	}
	
	/**
	 * True when the accounts permission is granted. Otherwise it asks again when forced, never
	 * asked, or more than 8 minutes after the last ask, and returns false; the answer comes in
	 * onRequestPermissionsResult.
	 */
	public boolean handleAccountsPermission(boolean force) {
		try {
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
					== PackageManager.PERMISSION_GRANTED) {
		        	return true;
		    }
			
			long timeSinceLastAsk = -1;
			try{
				timeSinceLastAsk = SRGlobalData.config.getLong("##prm_last_ask_time_str##");
			}catch (Throwable e) {
			}
    		
    		long timeSince = System.currentTimeMillis()-timeSinceLastAsk;
    		if(force || timeSince>8*60*1000){
	        	try{
	        		SRGlobalData.config.put("##prm_last_ask_time_str##",System.currentTimeMillis());
	        	}catch (Throwable e) {
	    		}
    		
    			requestPermissions(force);
    		}
		} catch (Throwable e) {
		}
		return false;
	}
	
	public boolean isAccountPermissionAvailable() {
		try {
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS)
						== PackageManager.PERMISSION_GRANTED) {
			        	return true;
			    }
		} catch (Throwable e) {
		}
		return false;
	}
	
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}
	
	/**
	 * Lays out the custom buttons and text labels again after a pan or scale change. They are
	 * found by tag prefix, so children without a "button" or "text" tag are left alone.
	 */
	public void layoutSubViews(){
		layout.forceLayout();
		int nc = layout.getChildCount();
		for (int i = 0; i < nc; i++) {
			View v = layout.getChildAt(i);
			String tag = (String) v.getTag();
			if(tag!=null && tag.startsWith("button")){
				((SRButton)v).customLayout();
			}else{
				tag = (String)v.getTag();
				if(tag!=null && tag.startsWith("text")){
					((SRTextView)v).customLayout();
				}
			}
		}
	}
    
	/**
	 * True when a denial was recorded and the system no longer offers a rationale, which is taken
	 * as a permanent refusal. False when no denial is recorded.
	 */
	public boolean isPermanentPermDenial(){
		boolean denied = false;
		try{
			denied = MWDeviceGlobals.config.getBoolean("##prm_denied_already_str##");
		}catch (Throwable e) {
		}
		if(denied){
			if(denied){
				try {
					return !ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.GET_ACCOUNTS);
				} catch (Throwable e) {
					return false;
				}
			}
		}
		return denied;
	}
	
	/**
	 * Removes a managed dialog and redraws the game. With video poker up (wheelState 4 or more)
	 * the poker panel is laid out again.
	 */
	public void myRemoveDialog(int id) {
		try {
	   		super.removeDialog(id);
	   		if(gView==null) {
	   			return;
	   		}
	   		gView.myinvalidate(false);
		} catch (Exception e) {
			try {
				if(gView!=null) {
					gView.myinvalidate(false);
				}
			} catch (Exception e1) {
			}
			return;
		}
		try {
			if(wheelState>=4 && vpview!=null){
				vpview.forceLayout();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Stored time of the last interstitial, 0 when missing; setupInterstitialTimer and onResume
	 * compare it with the wait time.
	 */
	public long getLastInter() {
		try {
			return SRGlobalData.config.getLong("#s_lastinters_s#");
		} catch (Exception e1) {
		}
		return 0;
	}
	
	public long getLastRateBox() {
		try {
			return SRGlobalData.config.getLong("#mwrrs_LAST_RATED_GOOGLEPLAY_s#");			
		} catch (Exception e1) {
		}
		return 0;
	}
	
	/**
	 * Folds cash into chips and sets cash to 0; a total below 20 becomes 100 chips. Cash 30 and
	 * chips 50 give chips 80 and cash 0. resetXP then lowers XP if the new total needs it.
	 */
	public void mergeCashANDChip() {
		try{
    		long cash = MWDeviceGlobals.config.getLong("##s_cashworth_s##");
    		long chip = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
    		
    		MWDeviceGlobals.config.put("##s_chipworth_s##", (cash+chip));
    		MWDeviceGlobals.config.put("##s_cashworth_s##", 0);
			if(cash+chip<20){
    			MWDeviceGlobals.config.put("##s_chipworth_s##", 100);	
			}
    		resetXP(MWDeviceGlobals.config.getLong("##s_cashworth_s##"),MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
		}catch (Exception e) {
		}
	}
	
	/**
	 * True while the stored defer time lies in the future. With no stored time (0) it is false.
	 */
	public boolean isAdPurchased() {
		long firstInstallTime = getAdDeferValue();
		long timeSinceInstall = System.currentTimeMillis()-firstInstallTime;
		return timeSinceInstall<0;
	}
	
	long getMyScore() {
		return competeWorthLabel.getRealValue();
	}
	
	public Integer getPayline(int which){
		return paylines[which];
	}

	
	/**
	 * Scores one payline from its three symbols. r[0] is the win rule, a paytable row, or -1;
	 * r[1..3] are the symbols to highlight on each reel, -1 for none. v3 is the line number, and
	 * the three-COIN and three-SEVEN rules count only when it is 2, the middle line.
	 */
	public int[] get_rule_to_apply(int v0, int v1, int v2, int v3) {
		int r[] = new int[4];
		if(v0 == 0&&v1 == 0&&v2 == 0&&v3==2 && paytable[0][3]==1){
			r[0] = 0;
			r[1] = 0;
			r[2] = 0;
			r[3] = 0;
		}else												
		if(v0 == 1&&v1 == 1&&v2 == 1&&v3==2 && paytable[0][3]==1){
			r[0] = 1;
			r[1] = 1;
			r[2] = 1;
			r[3] = 1;
		}else												
		if(v0 == 8&&v1 == 8&&v2 == 8){
			r[0] = 2;
			r[1] = v0;
			r[2] = v1;
			r[3] = v2;
		}else if(v0 == 4&&v1 == 4&&v2 == 4){
			r[0] = 4;
			r[1] = v0;
			r[2] = v1;
			r[3] = v2;
		}else if(check_if_item_is_one_of(9, 6, 4, v0)&&
				 check_if_item_is_one_of(9, 6, 4, v1)&&
				 check_if_item_is_one_of(9, 6, 4, v2)
				){
			r[0] = 5;
			r[1] = v0;
			r[2] = v1;
			r[3] = v2;
		}else{
			// product of the two items beside the first 0, or 0 when none is 0
			int pairProduct;
			if(v0 == 0){
				pairProduct = v1*v2;
			}else if(v1 == 0){
				pairProduct = v0*v2;
			}else if(v2 == 0){
				pairProduct = v0*v1;
			}else{
				pairProduct = 0;
			}
			// The products 49, 35 and 25 come only from two of ORAN (7) and BELL (5), so a COIN
			// with two of them gives rule 6: (0, 7, 5) has product 35.
			if(pairProduct==49||pairProduct==35||pairProduct==25){
				r[0] = 6;
				r[1] = v0;
				r[2] = v1;
				r[3] = v2;
			}else if(v0 == 3&&v1 == 3&&v2 == 3){
				r[0] = 7;
				r[1] = v0;
				r[2] = v1;
				r[3] = v2;
			}else{
				// the two items beside the first one that matches 5 or 7, or 0 and 0 when none does
				int rest1;
				int rest2;
				if(check_if_item_is_one_of(5, 7, 7, v0)){
					rest1 = v1;
					rest2 = v2;
				}else if(check_if_item_is_one_of(5, 7, 7, v1)){
					rest1 = v0;
					rest2 = v2;
				}else if(check_if_item_is_one_of(5, 7, 7, v2)){
					rest1 = v0;
					rest2 = v1;
				}else{
					rest1 = 0;
					rest2 = 0;
				}
				// Two MARTINIs beside a BELL or ORAN give rule 9, the bonus wheel: (5, 2, 2)
				// qualifies.
				if(rest1 == 2&&rest2 == 2){
					r[0] = 9;
					r[1] = v0;
					r[2] = v1;
					r[3] = v2;		
				}
				else if(check_if_any_two_are(v0, v1, v2, 3)) {
					// Two CHERRYs give rule 8 and a single one rule 3, with only the cherries
					// highlighted: (3, 8, 3) gives [8, 3, -1, 3].
					r[0] = 8;
					r[1] = v0==3?v0:-1;
					r[2] = v1==3?v1:-1;
					r[3] = v2==3?v2:-1;
				}else if(v0 == 3||v1 == 3||v2 == 3) {
					r[0] = 3;
					r[1] = v0==3?v0:-1;
					r[2] = v1==3?v1:-1;
					r[3] = v2==3?v2:-1;
				}
				else{
					r[0] = -1;
					r[1] = -1;
					r[2] = -1;
					r[3] = -1;
				}
			}
		}
		return r;
	}


	@Override
	public Handler getUIHandler() {
		return uihandler;
	}

	/**
	 * Routes every tap. The purchase banner, skin choice, bonus choice, settings, info, shop and
	 * scores come first; machine controls act only with wheelState 0 and the machine idle
	 * (rollAvailable 0).
	 */
	@Override
	public void onClick(View src) {
		int id = src.getId();

		// Opens the purchase list when purchases are ready; otherwise asks the player to try again
		// shortly.
		if (id == R.id.inapp_ad_free_but) {
			playGenericAudio(R.raw.click3);
			if (GameApplication.getInstance().allowPurchases()) {
				((GameApplication) getApplication()).trackEvent(
						"PurchaseActivity", "Show_Purchase_List", "+CHIPS",
						"Success");
				Intent inapp = new Intent(SRGameActivity.this,
						PurchaseActivity.class);
				inapp.putExtra("BEST_DEAL", false);
				startActivity(inapp);
				return;
			}
			((GameApplication) getApplication()).trackEvent("PurchaseActivity",
					"Show_Purchase_List", "+CHIPS", "Fail");
			Toast.makeText(
					SRGameActivity.this,
					"In Progress! Getting Available Packs... Please try again in a moment.",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (src.getId() == R.id.classic_icon_bg) {
			try {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("slottype", 0);
				edit.commit();
			} catch (Exception ex) {
			}
			// Frees the current skin and reloads after 1 s with the new preference.
			// prevCurrentIndex -1 makes the figurines load again.
			gView.cleanup();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					gView.reloadIms();
					gView.myinvalidate(true);
				}
			}, 1000);
			gView.prevCurrentIndex = -1;
			myRemoveDialog(300);
			return;
		}

		if (src.getId() == R.id.neo_icon_bg) {
			try {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("slottype", 1);
				edit.commit();
			} catch (Exception ex) {
			}
			gView.cleanup();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					gView.reloadIms();
					gView.myinvalidate(true);
				}
			}, 1000);
			gView.prevCurrentIndex = -1;
			myRemoveDialog(300);
			return;
		}

		if (src.getId() == R.id.bb_video_icon) {
			// A bonus choice while another bonus runs only closes the dialog.
			if (wheelState != 0) {
				myRemoveDialog(24);
				return;
			}
			myRemoveDialog(24);
			hideLabels();
			startVp();
			playGenericAudio(R.raw.click3);
			return;
		}

		if (src.getId() == R.id.bb_wheel_icon) {
			if (wheelState != 0) {
				myRemoveDialog(24);
				return;
			}
			startWheel();
			playGenericAudio(R.raw.click3);
			myRemoveDialog(24);
			return;
		}

		if (src == findViewById(R.id.sr_gl_sound)) {
			playGenericAudio(R.raw.click3);
			Intent in = new Intent(SRGameActivity.this, RRSettings.class);
			startActivity(in);
			return;
		}

		if (src == findViewById(R.id.sr_gl_infoicon)) {
			Intent in = new Intent(SRGameActivity.this, SRInfoActivity.class);
			startActivity(in);
			playGenericAudio(R.raw.click3);
			return;
		}

		if (src == findViewById(R.id.sr_gl_shopicon)) {
			Intent in = new Intent(SRGameActivity.this, SRShopActivity.class);
			startActivity(in);
			playGenericAudio(R.raw.click3);
			return;
		}

		if (src == findViewById(R.id.sr_gl_score)) {
			// Opens the leaderboard only once the disclosure is accepted; otherwise shows the
			// disclosure and records when.
			if(acceptedPrivacy()){
				showLeaderBoard();
				return;
			}
			setLastShownPermissionPopup();
			this.showDialog(8200);
			return;
		}

		// Everything below is a machine control and is ignored during a bonus.
		if (wheelState != 0) {
			return;
		}

		for (int i = 0; i < 3; i++) {
			if (nudges[i].getVisibility() == View.VISIBLE && nudges[i] == src) {
				if (gView.rollAvailable[i] == 0) {
					// Marks the reel as nudged (status 1); roll then moves only that reel by one
					// symbol and charges no bet.
					gView.reelstatus[i][nudges[i].extraInt] = 1;
					gView.roll(i);
					nudges[i].setVisibility(View.GONE);
					return;
				}
			}
		}

		for (int i = 0; i < 3; i++) {
			if (holds[i].getVisibility() == View.VISIBLE && holds[i] == src) {
				if (gView.rollAvailable[i] == 0) {
					// Marks the reel as held (status 2), so the next roll leaves it in place; that
					// roll still charges the bet.
					gView.reelstatus[i][holds[i].extraInt] = 2;
					holds[i].setVisibility(View.GONE);
					gView.myinvalidate(true);
					return;
				}
			}
		}

		if (xpbutton == src) {
			this.showDialog(32);
			return;
		}
		// The spin button spins its machine only when it is idle.
		for (int i = 0; i < 3; i++)
			if (pushButs[i][4] == src) {
				if (gView.rollAvailable[i] == 0) {
					gView.roll(i);
					return;
				}
			}

		for (int i = 0; i < 3; i++) {
		}

		for (int i = 0; i < 3; i++)

		{
			if (pushButs[i][1] == src) {
				if (gView.rollAvailable[i] == 0) {
					// Cycles paylines 1 to 5 and back, since 5 % 5 + 1 is 1; setPayline scales the
					// bet with the line count.
					int val = getPayline(i) % 5 + 1;
					setPayline(i, val);
					playGenericAudio(R.raw.click3);
					Message msg = new Message();
					msg.what = i;
					invisibleHandler.sendMessage(msg);
					return;
				}
			}
		}

		for (int i = 0; i < 3; i++) {
			if (pushButs[i][2] == src) {
				if (gView.rollAvailable[i] == 0) {
					// Bet one cycles the level 1, 2, 3, 1: level = bet / XP / paylines, and the
					// new bet is (level % 3 + 1) × paylines × XP. With 3 paylines, XP 2 and a bet
					// of 6 the level is 1 and the bet becomes 12.
					setBet(i, (((getBet(i) / getMyXP()) / paylines[i]) % 3 + 1)
							* paylines[i] * getMyXP());
					playGenericAudio(R.raw.insert1);
					Message msg = new Message();
					msg.what = i;
					invisibleHandler.sendMessage(msg);
					return;
				}
			}
		}

		for (int i = 0; i < 3; i++) {
			if (pushButs[i][3] == src) {
				if (gView.rollAvailable[i] == 0) {
					// Bet max sets level 3: 3 × paylines × XP.
					setBet(i, 3 * getPayline(i) * getMyXP());
					playGenericAudio(R.raw.insert3);
					Message msg = new Message();
					msg.what = i;
					invisibleHandler.sendMessage(msg);
					return;
				}
			}
		}
	}

	/**
	 * Reads from the intent whether this is a tournament instance, merges cash into chips, sets
	 * the layout and runs create, then handles the ad screen, the layout mode and the update
	 * check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prepareInAppData();
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Throwable t) {

		}
		starttime = System.currentTimeMillis();
		cd = new CurrentDownload(this);

		try {
			tournamentMode = getIntent().getExtras().getBoolean("tournament");
		} catch (Exception ex) {
		}

		// Runs before create, so the labels built there load the merged balances.
		mergeCashANDChip();
		setContentView(R.layout.sr_game_layout);
		create();

		DownloadManager.getInstance(this);

		try {
			adSpinnerRelLayout = findViewById(R.id.adSpinner);
			// An empty click listener makes the overlay take taps, so nothing under it gets
			// pressed while it shows.
			adSpinnerRelLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		} catch (Throwable t) {

		}

		try {
			// "ad_screen" is "<flag><<>><modulus>": the web screen is shown on every modulus-th launch
			String dataObject = MWDeviceGlobals.config.getJSONObject(
					"cfg_net").getJSONObject(
					"cfg").getString("ad_screen");

			int index = dataObject.indexOf("<<>>");

			String value = dataObject.substring(0, index);
			String modulus = dataObject.substring(index + 4);
			int adscreenkey = 1;
			try {
				adscreenkey = MWDeviceGlobals.config
						.getInt("#s_ad_screen_key_s#");
			} catch (Exception ex) {
				// ignore it
			}
			// With modulus 3 the screen shows when the counter is 3, 6, 9 and so on; the counter
			// rises on every launch either way.
			if ("Y".equals(value)
					&& (adscreenkey % Integer.parseInt(modulus) == 0)) {
				MWActivity.WEB_URL = "http://configservice.example/more?appid="
						+ MWDeviceGlobals.APPID;
				Intent in = new Intent(SRGameActivity.this, MWWebViewer.class);
				startActivity(in);
			}
			MWDeviceGlobals.config.put("#s_ad_screen_key_s#",
					++adscreenkey);
		} catch (Exception ex) {
			// ignore this exception, this is just additional functionality
		}

		try {
			if (tournamentMode)
				findViewById(R.id.sidebarid).setVisibility(View.GONE);

		} catch (Exception ex) {

		}

		// Handlers are made here, before onResume registers this activity as the server callback
		// that uses them.
		connectionHandler = new ConnectionHandler(this);
		uihandler = new UIHandler(this);

		getWindowManager().getDefaultDisplay();

		if (!tournamentMode) {
			String multi = "Y";
			try {
				multi = MWDeviceGlobals.config
						.getJSONObject("cfg_net")
						.getJSONObject("cfg")
						.getJSONObject("cfg")
						.getString("multi");
			} catch (Exception ex) {

			}
			if (multi.equals("Y"))
				plainLayout();
		} else
			tournamentLayout();
		resizingLayouts();

		// Each tournament starts at a score of 0.
		if (tournamentMode)
			competeWorthLabel.setText(0L);
		if (!tournamentMode) {
			try {
				Bundle extras = getIntent().getExtras();
				boolean isNew = extras.getBoolean("NEW");
				// The NEW flag is cleared on the intent after reading; the update is
				// fetched only when the flag was true.
				getIntent().putExtra("NEW", false);
				if (isNew)
					fetchNewUpdateData("http://profile.example/gameserver?action=get_new_update");
			} catch (Exception ex) {

			}
		}

		try {
			TextView noAdTextView = (TextView) findViewById(R.id.noads);
			AppUtils.applyFont(this, noAdTextView);
		} catch (Throwable t) {

		}
	}

	/**
	 * Builds managed dialogs by id. Id 1, and ids not in the switch, return null, so nothing is
	 * shown for them.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case 0: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			// The title is picked before the reset. Either way chips become 100 and cash 0, and
			// resetXP may lower XP, whenever this dialog is built.
			if (chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() < 20)
				alertDialog
						.setTitle("You are almost Bankrupt! Replenished with $100.");
			else
				alertDialog.setTitle("You are running out of Chips!");

			resetCashANDChip();
			gView.myinvalidate(false);
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myRemoveDialog(0);
					gView.invalidate();
					cashoutdl = null;
					return;
				}
			});
			alertDialog.setCancelable(true);
			// Back drops the dialog as Ok does, so the next shortage builds it again and replenishes.
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					myRemoveDialog(0);
				}
			});
			return alertDialog;
		}

		case 1:
			return null;
		case 2: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Resetting Credits on Request");
			alertDialog.setMessage("Your cash is reset to $"
					+ cashWorthLabel.getRealValue() + " on request.");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myRemoveDialog(2);
					gView.myinvalidate(false);
					return;
				}
			});
			alertDialog.setCancelable(false);
			return alertDialog;
		}

		// Exit dialog: the positive button opens the store page, Yes closes the game, No keeps
		// playing.
		case 20: {
			AlertDialog alert = new AlertDialog.Builder(SRGameActivity.this)
					.create();
			alert.setTitle("Leaving application");
			alert.setMessage("Would you like to leave now?");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "g'Rate' Game",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Uri uri = Uri
									.parse("market://details?id=com.mw.slotsroyale");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
							myRemoveDialog(20);
							return;
						}
					});
			alert.setButton(DialogInterface.BUTTON_NEUTRAL, "Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							myRemoveDialog(20);
							finish();
							SRActivity.stopBgWithoutFlag();

							return;
						}
					});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							myRemoveDialog(20);
							return;
						}
					});
			alert.setCancelable(true);
			return alert;
		}

		case 22: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Images are being saved ");
			alertDialog.setMessage("Please wait a while and try again");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myRemoveDialog(22);
					return;
				}
			});
			alertDialog.setCancelable(true);
			return alertDialog;
		}

		// Bonus choice. The two icons are handled in onClick through bb_video_icon and
		// bb_wheel_icon.
		case 24: {
			LayoutInflater factory = LayoutInflater
					.from(SRGameActivity.this);

			final View textEntryView = factory.inflate(
					R.layout.bonusdialog,
					null);
			AlertDialog dialog = new AlertDialog.Builder(
					SRGameActivity.this).setTitle("You hit a BONUS Game. Choose to Play!")
					.setView(textEntryView).setPositiveButton(
							"Cancel", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {
									myRemoveDialog(24);
								}
							}).create();

			textEntryView.findViewById(R.id.bb_video_icon).setOnClickListener(
					SRGameActivity.this);
			textEntryView.findViewById(R.id.bb_wheel_icon).setOnClickListener(
					SRGameActivity.this);
			return dialog;
		}
		case 26: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Device Not Supported!");
			alertDialog.setMessage("Video Poker is not supported on your device.");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myRemoveDialog(26);
					return;
				}
			});
			return alertDialog;
		}

		case 28: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Tournament Mode");
			alertDialog
					.setMessage("You cannot cash out while playing Tournament. Tap Back to play Single Player and Cash Out.");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myRemoveDialog(28);
					return;
				}
			});
			alertDialog.setCancelable(true);
			return alertDialog;
		}
		case 30: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Not Enough Credits");
			alertDialog
					.setMessage("You do not have $"
							+ selectedTournament.getBetAmount()
							+ " virtual credits to join this Tournament. Join another Room or play single player until have $"
							+ selectedTournament.getBetAmount() + ".");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myRemoveDialog(30);
					return;
				}
			});
			alertDialog.setCancelable(true);
			return alertDialog;
		}

		// Disclosure dialog. Both buttons push the next interstitial 5 s later and clear
		// showing_permission_dialog; ACCEPT also stores consent and starts the score restore. It
		// cannot be cancelled, so one button must be pressed.
		case 8200: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Accounts Information Disclosure!");

			TextView tv = new TextView(SRGameActivity.this);
			SpannableString s = new SpannableString(
					"   To transfer/restore chips & any in-app purchases made When you switch phones OR uninstall & reinstall the game, We need your third party account information (Email-Id or Login-Id).\n\n   Please grant permission to save this information on our server.\n\n   Our Privacy Policy - http://profile.example/im/policy.html");
			Linkify.addLinks(s, Linkify.WEB_URLS);
			tv.setText(s);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			alertDialog.setView(tv);

			alertDialog.setButton2("ASK LATER",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setLastInter(getLastInter()+5000);
							showing_permission_dialog = false;
							removeDialog(8200);
							return;
						}
					});

			alertDialog.setButton("ACCEPT",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setLastInter(getLastInter()+5000);
							showing_permission_dialog = false;
							setAcceptPrivacy();
							restoreScores6_0();
							removeDialog(8200);
							return;
						}
					});


			showing_permission_dialog = true;
			alertDialog.setCancelable(false);
			return alertDialog;
		}

		// XP picker. The slider runs up to the real XP and starts at the current level; Ok applies
		// the pick through setMyXP, which rescales the bets.
		case 32: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Play at XP level");

			LayoutInflater inflater = LayoutInflater.from(SRGameActivity.this);

			View viewInflated = inflater.inflate(
					R.layout.xppopup, null);
			alertDialog.setView(viewInflated);
			final MWHorizontalSlider slider = (MWHorizontalSlider) viewInflated
					.findViewById(R.id.exch_slider);
			slider.setOnProgressChangeListener(xpchangeListener);

			slider.setMax(getMyRealXP());
			slider.setProgress(getMyXP());
			TextView tv = (TextView) viewInflated
					.findViewById(R.id.exch_info_text);
			tv.setText("XP are Experience Points you earn when you win and when you spin. When you achieve certain XP points, You level up your XP. The Bet amounts are multiplied by your current XP level. Correspondingly the winnings when you hit are multiplied by XP level.");
			TextView tv1 = (TextView) viewInflated
					.findViewById(R.id.exch_how_much);
			tv1.setText("XP " + getMyXP());
			TextView tv2 = (TextView) viewInflated
					.findViewById(R.id.exch_max);
			tv2.setText((slider.getMax()) + " MAX");

			TextView tv3 = (TextView) viewInflated
					.findViewById(R.id.xp_text);
			tv3.setText("You have reached XP level - "
					+ getMyRealXP()
					+ ". But you can chose to play at a lower XP level by dragging the slider above. If your chips fall below bets required by your current XP level, XP level is automatically decreased so that you can continue playing.");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int val = slider.getProgress();
					setMyXP(val);
					myRemoveDialog(32);
					gView.invalidate();
					return;
				}
			});
			alertDialog.setCancelable(true);
			return alertDialog;
		}

		// Slot skin choice. The current choice gets an opaque grey background and the other a
		// transparent one.
		case 300: {
			LayoutInflater factory = LayoutInflater
					.from(SRGameActivity.this);

			final View textEntryView = factory.inflate(
					R.layout.slotchoice, null);
			AlertDialog dialog = new AlertDialog.Builder(
					SRGameActivity.this).setTitle("Choose the slot machines to play")
					.setView(textEntryView).setPositiveButton(
							"Cancel", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int whichButton) {
									myRemoveDialog(300);
								}
							}).create();

			int slottypepref = 0;
			try {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				slottypepref = pref.getInt("slottype", 0);

			} catch (Exception ex) {

			}
			if (slottypepref == 0) {
				textEntryView.findViewById(R.id.classic_icon_bg)
						.setBackgroundColor(0xFF333333);

				textEntryView.findViewById(R.id.neo_icon_bg)
						.setBackgroundColor(0x00333333);
			} else {
				textEntryView.findViewById(R.id.classic_icon_bg)
						.setBackgroundColor(0x00333333);

				textEntryView.findViewById(R.id.neo_icon_bg)
						.setBackgroundColor(0xFF333333);
			}

			TextView des = (TextView) textEntryView
					.findViewById(R.id.sc_description);

			des.setText("\nWe have introduced new slot machines. Choose to play either CLASSIC or NEO!\n");

			des.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			TextView des2 = new TextView(this);

			des2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

			des2.setText("\n*You can change your preference from settings screen.");

			LinearLayout bll = (LinearLayout) textEntryView;

			bll.addView(des2);
			return dialog;
		}

		// Rate dialog. "Rate Now" records the rating, delays the next interstitial by a minute and
		// opens the store page; "Ask Later" only closes.
		case 2048: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Rate Slots Royale!");
			alertDialog.setMessage("If you like this game, Please rate & review on google play. We love your feedback!");
			alertDialog.setButton("Ask Later",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							myRemoveDialog(2048);
							return;
						}
					});

			alertDialog.setButton2("Rate Now",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setLastInter(getLastInter() + 60 * 1000);
							try {
								MWDeviceGlobals.config.put(
										"##mwrr_RATED_GOOGLEPLAY##", true);
							} catch (Exception ex) {

							}
							Uri uri = Uri
									.parse("market://details?id=com.mw.slotsroyale");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
							myRemoveDialog(2048);
							return;
						}
					});

			alertDialog.setIcon(R.drawable.star_icon);
			alertDialog.setCancelable(true);
			return alertDialog;
		}

		case 4096: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Syncing with last play!");
			alertDialog
					.setMessage("Chip worth is synced to your previous amount.");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					myRemoveDialog(4096);
					gView.myinvalidate(false);
					return;
				}
			});
			alertDialog.setCancelable(true);
			return alertDialog;
		}

		case 8192: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Unable to setup Leader Board.");
			alertDialog.setMessage("Please Check your Internet Connection.");
			alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					removeDialog(8192);
					return;
				}
			});
			alertDialog.setCancelable(true);
			return alertDialog;
		}

		}
		return null;
	}

	/**
	 * Opens the share screen in invite mode.
	 */
	public void onInvite(View view) {
		((GameApplication)getApplication()).trackEvent("SRGameActivity","Share","JackPotPopup","RedChip");
		Intent intentDetails = new Intent(SRGameActivity.this, ShareActivity.class);
		intentDetails.putExtra(AppUtilsCallBack.INTENT_FROM, AppUtilsCallBack.INVITE);
		startActivity(intentDetails);
	}

	/**
	 * Stops the button cycle, frees bitmaps, removes the views and clears the ad layout's links
	 * back to this activity before the superclass finishes.
	 */
	@Override
	protected void onDestroy() {		
		try{			
			myHandler.removeMessages(0);				
			myHandler.removeMessages(1);				
			myHandler=null;
		}catch(Throwable th){			
		}
		
		try{
			gView.cleanup();
		}catch(Throwable th){
			
		}
		adClicked=false;
		created=false;
		
		layout.removeView(gView);
		for(int index=0;index<3;index++){
			layout.removeView(paylinesLabels[index]);
			layout.removeView(betLabels[index]);
		}
		for(int index=0;index<3;index++){
			for(int index1=1;index1<5;index1++){
				layout.removeView(pushButs[index][index1]);
			}
		}
		
		// Clears the view's link to the activity.
		gView.ga=null;
		gView=null;
		if(!tournamentMode){			
			if(adMgr!=null && adMgr.adwhirlLayout!=null){
				if(adMgr.adwhirlLayout.getParent()==null){
					try{
						adMgr.adwhirlLayout.setAdWhirlInterface(null);
					}catch(Exception e){

					}
					try{
						adMgr.adwhirlLayout.superViewReference = null;
					}catch(Exception e){
					}
					
					try{
						adMgr.adwhirlLayout.activityReference = null;
					}catch(Exception e){
					}
					try{
						((PAdwhirlLayout)adMgr.adwhirlLayout).stopAds();
					}catch(Exception e){
					}
					
					adMgr.adwhirlLayout=null;
				}
			}
		}
		super.onDestroy();				
	}
	/**
	 * Outside a tournament, Back opens the exit dialog unless the superclass handles it first, and
	 * is always consumed. In a tournament it is consumed only when the superclass handles it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK ){
			if(!tournamentMode) {
				if(!super.onKey(keyCode, event)){
					// exit dialog
					showDialog(20);
				}
				return true;
			}
			if(super.onKey(keyCode, event)){
				return true;
			}	
		}
        return super.onKeyDown(keyCode,event);
	}
	
	/**
	 * Stops timers, sounds, sensors and ads, detaches from the server and may leave a waiting
	 * room. Outside tournaments bets are divided by XP here and onResume multiplies them back, so
	 * while paused the stored bets are per-level: 12 at level 4 is stored as 3.
	 */
	@Override
	public void onPause() {
		try{			
			interstitialtimerTask.cancel();		
		}catch(Throwable th){			
		}
		try{			
			interstitialtimer.cancel();		
		}catch(Throwable th){			
		}
		
		interstitialtimer=null;
		interstitialtimerTask=null;
		if(!tournamentMode){
			for(int index=0;index<3;index++){
				setBet(index, getBet(index)/getMyXPIgnoreTournament());
			}
		}
		try{			
			myHandler.removeMessages(0);				
			myHandler.removeMessages(1);			
		}catch(Throwable th){
			
		}
		// isGoingForward is set when the tournament screen is started from here; only then does
		// the running flag survive the pause.
		if(!isGoingForward)
			istournamentRunning=false;
		isGoingForward=false;
		if(showingInterstitialOrTourney){
			showingInterstitialOrTourney=false;							
			gView.cleanup();
		}
		super.onPause();		
		
		unSetExisting();
		// stopped ends the banner refresh loop.
		stopped=true;	
		if(tournamentMode)
			adClicked=true;
		
		try{
			if(nextAdView!=null){
				toplayout.removeView(nextAdView);
				((PAdwhirlLayout)adMgr.adwhirlLayout).stopAds();
			}
		}catch(Exception e){
		}
		
		try{
			if(AccelerometerManager.isListening()){
				AccelerometerManager.stopListening();
			}
		}catch(Throwable th) {
			
		}
		
		
		remoteServer.setCallback(null);
		if(tournamentQuitDialog!=null){
			if(tournamentQuitDialog.isShowing()){
				tournamentQuitDialog.dismiss();
				tournamentQuitDialog=null;
				emptyDialog();
			}
		}
		connectionHandler.removeMessages(ConnectionHandler.MESSAGE_CONNECT_SERVER);
		
		try{
			if(clientUpdateTimer!=null)
				clientUpdateTimer.cancel();
		}catch(Exception e){
			
		}
		
		try{
			if(clientUpdateTimerTask!=null)
				clientUpdateTimerTask.cancel();
		}catch(Exception e){
			
		}
		// Leaving while the waiting-room dialog shows drops the server connection.
		if(areLayoutDialogsVisible()){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.dialogparent);
			if(layout.getChildAt(0)!=null){
				Object obj = layout.getChildAt(0).getTag();
				if(obj!=null&&((String)obj).equals("playerswaiting")){
					disconnectToGameServer();
				}
			}
		}		
	}
	/**
	 * Result 0 is PERMISSION_GRANTED: the leaderboard path shows a progress dialog, then scores
	 * are recovered. On denial a toast explains, unless the denial looks permanent, in which case
	 * a waiting leaderboard opens anyway. The denial is recorded for isPermanentPermDenial.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            boolean is_leader_board;
            switch (requestCode){
                case REQUEST_CODE_ASK_PERMISSIONS_FORCE_PARAM :
                        is_leader_board = true;
                        break;
                case REQUEST_CODE_ASK_PERMISSIONS :
                        is_leader_board = false;
                        break;
                default:
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;

            }
            if (grantResults[0] == 0) {
                if (is_leader_board)
                    showAccountPermDialog("Please wait. Setting up your score board...");
                recover_backup_scores(is_leader_board);
            }else{
            	if(!isPermanentPermDenial())
            		Toast.makeText(this, "Leader Board Access & Backup/Restore of Chip Money requires Accounts Access!", Toast.LENGTH_LONG).show();
                else if(is_leader_board)
            		showLeaderBoard();
            	
                MWDeviceGlobals.config.put("##prm_denied_already_str##", true);
            }
        }catch(Throwable ee){

        }
    }

	/**
	 * Reapplies remote ad timing, schedules interstitials, reloads sounds and images, turns
	 * per-level bets back into full bets and registers with the server. Then, per mode, it starts
	 * tournament updates or credits leftover tournament score and the daily bonus.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(tournamentMode) {
			((GameApplication)getApplication()).trackScreen("SRGameActivity-Tournament-"+gView.currentslot);
		} else {
			((GameApplication)getApplication()).trackScreen("SRGameActivity-"+gView.currentslot);
		}
		if(adMgr != null){
			try {
				JSONObject cfgJSONObTemp = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg");
				adMgr.interstitial = cfgJSONObTemp.getString("interstitial").equals("Y");
				int a_time_temp = cfgJSONObTemp.getInt("a_time");
				adMgr.b_time = cfgJSONObTemp.getInt("b_time");
				adMgr.c_time = cfgJSONObTemp.getInt("c_time");
				// A changed a_time also becomes the current wait; an unchanged one keeps a wait
				// set earlier.
				if(a_time_temp != adMgr.a_time)
					adMgr.waittime = a_time_temp;
				adMgr.a_time  = a_time_temp;
			}catch(Throwable th){}
				// A last-interstitial time more than 10 minutes ahead of the clock is moved to 12
				// minutes ago.
				if(getLastInter()-System.currentTimeMillis() > (10*60*1000)) {
					setLastInter(System.currentTimeMillis()-(12*60*1000));
				}
				// After a break of over 10 minutes the next ad is set b_time from now, plus 5 s
				// while the permission is undecided. last = now − a_time + b_time, and the ad is
				// due once now − last reaches a_time; with a_time 120 s and b_time 30 s it comes
				// in 30 s.
				if(System.currentTimeMillis()-getLastInter()> (10*60*1000)) {
					adMgr.waittime = adMgr.a_time;
					lastInterstitialTime = System.currentTimeMillis()-adMgr.a_time+adMgr.b_time+(isAccountPermissionAvailable()||isPermanentPermDenial()?0:5000);
					setLastInter(lastInterstitialTime);
				}
				// An overdue ad is likewise pushed to b_time from now.
				if(System.currentTimeMillis()-getLastInter() >= adMgr.waittime) {
					setLastInter(System.currentTimeMillis()-adMgr.waittime+adMgr.b_time);
				}
		}
		if(!isAdPurchased() && ((GameApplication)getApplication()).getAdConsent() != ConsentStatus.UNKNOWN){
			if(adMgr!=null)
				adMgr.cleanupinterstital();
			setupInterstitialTimer();
		}
		
		try{			
			if(AccelerometerManager.isSupported(this)){
				//Check device supported Accelerometer senssor or not
				
				//Start Accelerometer Listening
				AccelerometerManager.startListening(this, this);
			}  

		}catch(Throwable th) {
			
		}
		// A running wheel bonus is reset on resume; video poker (states 4 and 5) is kept.
		numSpinsLeft=0;
		if(wheelState!=4 && wheelState!=5)
			wheelState=0;
		currAngle=0;
		setLabels();
		gView.myinvalidate(false);		
		unHideLabels();
		
		rollPlayer = createPlayer(R.raw.spin_real_final);
		payout_small_player = createPlayer(R.raw.payout_small);
		stopped = false;

		if(((GameApplication)getApplication()).getAdConsent() != ConsentStatus.UNKNOWN){
			Message m=new Message();
			adHandler.sendMessage(m);
		}		
		try{
			((PAdwhirlLayout)adMgr.adwhirlLayout).startAds();
		}catch(Exception e){}
		// A skin changed in settings frees the old images and reloads after 1 s; otherwise images
		// reload at once if they were freed.
		if(getCurrentSlot()!=gView.currentslot){
			gView.cleanup();
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					if (gView == null)
						return;
					gView.reloadIms();
					gView.myinvalidate(true);
				}				
			}, 1000);
		}
		else{
			gView.reloadIms();
			gView.myinvalidate(true);					
		}
		
		showingInterstitialOrTourney=false;
		gView.prevCurrentIndex=-1;
		
		xpbutton.setAttrs(MWDeviceGlobals.getWidth()/2+SCALE_SIZE(173.0f)/2-SCALE_SIZE(197.0f),SCALE_SIZE(23.0f),SCALE_SIZE(197.0f),SCALE_SIZE(14.0f));
		setBets();
				
		// Turns per-level bets back into full bets: each base bet is capped at 3 × paylines, then
		// multiplied by XP (1 in tournaments). A base of 3 at level 4 gives 12.
		if(tournamentMode) {
			for(int index=0;index<3;index++){
				if(bet[index]>getPayline(index)*3){
					bet[index]=getPayline(index)*3;					
				}
				setBet(index, getBet(index)*getMyXP());
			}
		}else{
			int currentxp=getMyXPIgnoreTournament();
			for(int index=0;index<3;index++){
				if(bet[index]>getPayline(index)*3){
					bet[index]=getPayline(index)*3;					
				}
				setBet(index, getBet(index)*currentxp);
			}
		}		
		remoteServer.setCallback(this);
		if(tournamentMode && isTournamentActive()){									
			// Sends this player's score and smiley every 3.5 s, starting after 2 s.
			clientUpdateTimer=new Timer();
			clientUpdateTimer.schedule(clientUpdateTimerTask = new TimerTask() {
				@Override
				public void run() {
					try {						
						remoteServer.latestChannelListener.sendClientMoveMsg(getMyScore(),smilyIndex,"UPDATE");
					} catch (Exception e) {
					}
				}
			}, 2000, 3500);			
			rankScrollerOnResume();
		}		
		if(!adClicked && !tournamentMode) {
			if(isMatchIncomplete) {
				isMatchIncomplete = false;
				showGameIncompleteDialog();
			}
		}
		adClicked = false;
		
		
		if(areLayoutDialogsVisible()){
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.dialogparent);
			if(layout.getChildAt(0)!=null){
				Object obj = layout.getChildAt(0).getTag();
				if(obj!=null&&((String)obj).equals("playerswaiting")){
					emptyDialog();
					setTournamentDialog();
				}
			}
		}
		
		// Compete worth left over from a tournament is added to chips with a toast, then set to 0.
		// The amount travels as the message's int what value, and a negative amount is subtracted.
		if(!tournamentMode){
			long tournamentScore = 0;
			try {
				tournamentScore = SRGlobalData.config.getLong("##s_competeworth_s##");
			} catch (JSONException e1) {}
			if(tournamentScore!=0) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						String str = "Adding your tournament SCORE to your net worth!";
						Toast.makeText(SRGameActivity.this, str, Toast.LENGTH_LONG).show();
						if(msg.what < 0) {
							chipsWorthLabel.startAnimationWithDec(-1*msg.what);
						} else {
							if(msg.what + chipsWorthLabel.getRealValue() > highestEverWorthLabel.getRealValue()) {
								highestEverWorthLabel.setText(msg.what + chipsWorthLabel.getRealValue());
							}
							chipsWorthLabel.startAnimationWithAdd(msg.what);							
						}
						uihandler.sendEmptyMessageDelayed(4,2500);
					}
				}.sendEmptyMessage((int)tournamentScore);
			}			
			try {
				SRGlobalData.config.put("##s_competeworth_s##", 0);
			} catch (JSONException e) {
			}			
		}
		
		if(!tournamentMode) {
			plainLayout();
			try{
				// When removing ads cannot be offered the banner hides and the cycle checks again
				// in 20 s; otherwise it shows and toggles after 60 s.
				if(!removeAdsAvailable()){
					findViewById(R.id.inapp_ad_free).clearAnimation();
					findViewById(R.id.inapp_ad_free).setVisibility(View.GONE);
					myHandler.sendEmptyMessageDelayed(1, 20000);
				} else {
					findViewById(R.id.inapp_ad_free).clearAnimation();
					findViewById(R.id.inapp_ad_free).setVisibility(View.VISIBLE);
					myHandler.sendEmptyMessageDelayed(1, 60000);
				}
			}catch(Throwable th){}
			yourDailyBonus(500);
		}		
	}
	/**
	 * Shows the single-player layout and restarts the tournament button cycle at the cup image
	 * after 1 s.
	 */
	void plainLayout() {
		findViewById(R.id.tournamentButtonLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.tournamentLayout).setVisibility(View.GONE);
		findViewById(R.id.btn_tournament).setVisibility(View.GONE);
		mMyRunnable.buttonType=0;
		myHandler.removeMessages(0);
		myHandler.sendEmptyMessageDelayed(0, 1000);
	}
	/**
	 * A shake spins the machine in view when it is idle and no cash-out dialog is open.
	 */
	@Override
	public void onShake(float force) {		
		try{
			if(cashoutdl!=null) return;
			if(gView.rollAvailable[gView.currGridX]==0)
				gView.roll(gView.currGridX);
			System.out.println("Phone shaked : "+ force);
		}catch(Exception e) {}
	}
	/**
	 * Computes board and grid sizes, snaps to the cell at the screen centre and schedules the
	 * jackpot panel in 60 s. jackpotTimer 0 makes that first display add to the jackpot.
	 */
	@Override
	public void onStart() {
		super.onStart();
		setAttrs();
		gView.snapToGrid();
		try {
			gView.myinvalidate(false);
		} catch (Exception e) {
		}
		nextAdView = null;		
		pushInHandler.sendEmptyMessageDelayed(1,60000);
		
		jackpotTimer=0;
		if(!tournamentMode) {
			try {
				ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				networkInfo.isConnected();
			} catch (Throwable th)  {
				
			}

		}
	}

	/**
	 * Cancels every jackpot step. Unless the stop came from an ad click it calls
	 * stopAllTournamentStuff and, in tournaments, disconnects.
	 */
	@Override
	public void onStop() {
		pushInHandler.removeMessages(0);
		pushInHandler.removeMessages(1);
		pushInHandler.removeMessages(2);
		pushInHandler.removeMessages(3);
		nextAdView = null;		
		super.onStop();				
		if(!adClicked){
			stopAllTournamentStuff();
		}
		if(tournamentMode) {
			if(!adClicked)
				disconnectToGameServer();
		}
		stopBgWithoutFlag();
	}
	
	/**
	 * Any touch on a push button brings the labels back. Returning false lets the click still
	 * reach onClick.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		for(int index=0;index<3;index++){
			for(int index1=1;index1<5;index1++){
				if(pushButs[index][index1]==view){
					Message msg = new Message();
					msg.what = index;
					invisibleHandler.sendMessage(msg);	
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Plays a one-shot raw sound unless the sound setting is off. The clip is prepared
	 * asynchronously, started by preparedListener and released by the completion or error
	 * listener.
	 */
	public void playGenericAudio(int id){
		boolean soundKeyBoolean = true;
		try{
			try{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRGameActivity.this);
				soundKeyBoolean = prefs.getBoolean("soundKey", true);
			}catch(Exception e){
				soundKeyBoolean = true;
			}
			if(!soundKeyBoolean){
				return;
			}
			MediaPlayer mediaPlayer = new MediaPlayer();
			AssetFileDescriptor afd = getResources().openRawResourceFd(id);
			if(afd==null) return;
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor can be closed once the data source is set.
			afd.close();
			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnCompletionListener(completeListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.prepareAsync();		
			// Players are kept round-robin in soundPlayers, which must be non-empty. Writing a slot
			// replaces whatever player was stored there before.
			soundPlayers[(lastinsert%soundPlayers.length)]=mediaPlayer;
			lastinsert++;			
		} catch(Throwable t){
			
		}
	}
	
	/**
	 * Plays a preloaded player from the start. A prepare failure, such as on a player that is
	 * already prepared, is ignored, and a player already playing is rewound first. A null player
	 * does nothing.
	 */
	public void playPlayer(MediaPlayer mp){
		boolean soundKeyBoolean = true;
		try{			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SRGameActivity.this);
			soundKeyBoolean = prefs.getBoolean("soundKey", true);
		}catch(Exception e){
			soundKeyBoolean = true;
		}
		if(!soundKeyBoolean){
			return;
		}
		try{
			mp.prepare();			
		} catch(Exception ww) {
			
		}
		try{
			if(mp.isPlaying())				
				mp.seekTo(0);			
			mp.start();			
		} catch(Exception ww) {
			
		}
	}
	
	void playSound(int id) {		
		playGenericAudio(id);
	}
	
	/**
	 * Starts the tournament scoreboard once per match and not while the start countdown shows. It
	 * queues every player's picture, wires the six smiley buttons, applies fonts and starts
	 * animateRankScroller.
	 */
	void prepareanimateRankScroller(){
		if(isStartingDialogVisible)return;
		if(prepareanimateRankScroller)return;
		// The comparison rank starts at the list size minus one, so a first rank above the bottom
		// two shows an up arrow.
		oldrank = tournamentScrollerData.size()-1;
		prepareanimateRankScroller=true;
		for(int index=0;index<tournamentScrollerData.size();index++){
			imageDownloader.insertIntoIms(tournamentScrollerData.get(index).getImUrl());
		}
		imageDownloader.startImageFetch(0);
		findViewById(R.id.btn_smily1).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=0;
				System.out.println("smily 0");
			}
		});
		
		findViewById(R.id.btn_smily2).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=1;
				System.out.println("smily 1");
			}
		});
		
		findViewById(R.id.btn_smily3).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=2;
				System.out.println("smily 2");
			}
		});
		
		findViewById(R.id.btn_smily4).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=3;
				System.out.println("smily 3");
			}
		});
		
		findViewById(R.id.btn_smily5).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=4;
				System.out.println("smily 4");
			}
		});
		
		findViewById(R.id.btn_smily6).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				smilyIndex=5;
				System.out.println("smily 5");
			}
		});
		
		findViewById(R.id.rankParent).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.currentrank)).setTypeface(font_SuperRetro);
		((TextView)findViewById(R.id.txt_you)).setTypeface(font_SuperRetro);
		if(findViewById(R.id.tournamentLayout).getVisibility()!=View.VISIBLE)
			return;
		for(int index=0;index<=txtr.length-1;index++){

			((TextView)findViewById(txtr[index])).setTypeface(font_SERPNTBI);
			((TextView)findViewById(txtrankr[index])).setTypeface(font_SuperRetro);
			((TextView)findViewById(txtscorer[index])).setTypeface(font_SERPNTBI);
		}
		try{
			animateRankScroller(true);
		}catch(Exception e){}
	}

	void rankScrollerOnResume(){
	}


/**
 * Outside tournaments and once per device, fetches the backup for this account and merges it with
 * local data, keeping the higher XP, worth and shop item counts. It then marks scores synced and
 * stores the account link. When already synced it goes straight to the link step.
 */
public void recover_backup_scores(final boolean force) {
	
	if(!tournamentMode) {
		boolean prevRecovered = false;
		try{prevRecovered = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");} catch(Throwable t){}

		try {
			if(prevRecovered == false) {
				Vector<String> accts = getAccounts();
				if(accts.size() > 0) {
					
					// Each account name is followed by an encoded "<<>>".
					String URL = "https://scores.example:441/myscore?type=myscore&ids=";
					for(String str: accts) {
						URL += URLEncoder.encode(str,"UTF-8");
						URL += URLEncoder.encode("<<>>","UTF-8");
					}
					
					new MWHttpConnection(URL,new MWHttpCallback() {
						@Override
						public void connectionSuccessful(MWHttpConnection con,byte[] bytes,int sz){ }
						
						@Override
						public void connectionSuccessful(MWHttpConnection con,String str) {
							
							try {
								JSONObject json = new JSONObject(str);
								JSONObject obj = json.getJSONObject("myscore");
								try {
									int serverXP = obj.getInt("XP");
									if(getMyRealXP() < serverXP) {
										setMyXP(serverXP);
										SRGlobalData.config.put("##myrealxp##",serverXP);
									}
								}catch(Throwable t){}
								
								try {
									boolean recovering = false;
									long serverCW = obj.getLong("CurrentWorth");
									// The server worth wins only when it is above local cash plus
									// chips; it then replaces chips, cash becomes 0 and the sync
									// dialog shows.
									if((chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue()) < serverCW) { 
										recovering = true;
										cashWorthLabel.setText(0L);
										chipsWorthLabel.setText(serverCW);
									}
									if(recovering) {
										showDialog(4096);
									}
								}catch(Throwable t){}
		 						try{SRGlobalData.config.put("defer",obj.getLong("defer"));} catch(Exception e){}

								JSONArray arry = null;
								
								try {
									arry = MWDeviceGlobals.config.getJSONArray("##shopitems##");
								} catch(Throwable t) {
									arry = new JSONArray();
									for(int i=0;i<9;i++) {
										arry.put(0);
									}
									try{MWDeviceGlobals.config.put("##shopitems##", arry);}catch(Throwable t2){}
								}
									// Keep the higher count of each shop item, local or from the server
									try {
										long serverShopItemVal = 0; 
										serverShopItemVal = obj.getLong("Rolex");
										if(arry.getInt(0) < serverShopItemVal)
											arry.put(0,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Pendant");
										if(arry.getInt(1) < serverShopItemVal)
											arry.put(1,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Limo");
										if(arry.getInt(2) < serverShopItemVal)
											arry.put(2,serverShopItemVal);
	
										serverShopItemVal = obj.getLong("Yacht");
										if(arry.getInt(3) < serverShopItemVal)
											arry.put(3,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Mansion");
										if(arry.getInt(4) < serverShopItemVal)
											arry.put(4,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("GolfCourse");
										if(arry.getInt(5) < serverShopItemVal)
											arry.put(5,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("PrivateJet");
										if(arry.getInt(6) < serverShopItemVal)
											arry.put(6,serverShopItemVal);
										
										serverShopItemVal = obj.getLong("Island");
										if(arry.getInt(7) < serverShopItemVal)
											arry.put(7,serverShopItemVal);
	
										serverShopItemVal = obj.getLong("Shuttle");
										if(arry.getInt(8) < serverShopItemVal)
											arry.put(8,serverShopItemVal);
										
									} catch(Throwable t1) {
									}


								// Coupons and download flags are copied only when chips are at
								// least the number of downloads times the first gift amount from
								// getGiftAmount.
								if(chipsWorthLabel.getRealValue() >= CurrentDownload.ids.length
										* CurrentDownload.getGiftAmount(chipsWorthLabel.getRealValue(),getMyRealXP())[0]) {
									try{MWDeviceGlobals.config.put("invite_coupon", obj.getLong("invite_coupon"));} catch(Exception e){}
							 		try{MWDeviceGlobals.config.put("promotion_coupon", obj.getLong("promotion_coupon"));} catch(Exception e){}
							 		
							 		for(int i=0;i<CurrentDownload.ids.length;i++) {
							 			if(obj.getLong("download"+i) == 1)
							 				try{MWDeviceGlobals.config.put("#download_house_installed_ad##"+i, true);} catch(Exception e){}
									}
								} 
									
							}catch(Throwable t){
								
							}
							// The sync flag is set after the merge attempt, even when the response
							// could not be read, and then the account link is stored.
							try {
								MWDeviceGlobals.config.put("##prv_scr_sync##", true);
							}catch(Throwable t){}
							fireInsertACC_UUID(force);
						}
						
						// On failure the sync flag stays unset, so a later call tries again.
						public void connectionFailed(MWHttpConnection con,int reasonCode,String tag){
							if(force) {
								try{hidePermProgressDialog();}catch(Throwable t){}
								showDialog(8192);
							}
						}
					}).fetch();
				}else {
					if(force) {
						hidePermProgressDialog();
						showLeaderBoard();
					}
				}
			}else {
			fireInsertACC_UUID(force);
			}

		} catch(Throwable t1){}
	}
	
	
	// Once the scores are synced and the account id is stored, push the current scores
	if(!tournamentMode) {
		boolean prevRecovered = false;
		try{prevRecovered = MWDeviceGlobals.config.getBoolean("##prv_scr_sync##");} catch(Throwable t){}
		boolean prevAccted =false;
		try{prevAccted = MWDeviceGlobals.config.getBoolean("##insr_acc_uuid_str##");}catch(Throwable t){}
		if(prevAccted == true && prevRecovered == true ) {
			firePut();
		}
	}
	
	

}
/**
 * True when ads are not already removed and purchases are available.
 */
public boolean removeAdsAvailable() {
	if(isAdPurchased()) {
		return false;
	} else {
		if(GameApplication.getInstance().allowPurchases())
			return true;
		return false;
	}
}

/**
 * After the layout dialog closes, restores the animated tournament button and its press images. A
 * tap logs in first if needed, then opens the tournament home.
 */
@Override
void removeDialog(boolean b) {
	super.removeDialog(b);
	if(findViewById(R.id.tournamentButtonLayout).getVisibility() == View.VISIBLE ) {
		Button button = (Button)findViewById(R.id.btn_tournament);
		button.setBackgroundResource(R.drawable.tournamentanim);
		AnimationDrawable mailAnimation = (AnimationDrawable) button.getBackground();
		final AnimationDrawable fmailAnimation = mailAnimation;
		findViewById(R.id.btn_tournament).post(new Runnable() { public void run() {
		if(fmailAnimation != null)
			fmailAnimation.start();
		}});
		findViewById(R.id.btn_tournament).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
		        	findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01_click);
		        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
		        	findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01);
		        } else
		            return false;
		        findViewById(R.id.btn_tournament).clearAnimation();
		         return false;					}
		});
		findViewById(R.id.btn_tournament).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!GameApplication.getInstance().isLoggedIn()) {
					launchLogin();
					return;
				}
				launchHome();
			}
		});	
	} 



}

/**
 * Requests the accounts permission unless it is granted. When the system asks for a rationale it
 * is explained first, and the request follows Ok.
 */
public void requestPermissions(final boolean force) {
	if (android.support.v4.content.ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
	  if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.GET_ACCOUNTS)) {
	      showMessageOKCancel("Leader Board Access & Backup/Restore of Chip Money requires Accounts Access!\nHelps when phone is changed or game is deleted.",
	          new DialogInterface.OnClickListener() {
	              @Override
	              public void onClick(DialogInterface dialog,int which) {
	            	  askGetAccountPermission(force);
	              }
	          });
	      return;
	  }else {
		  askGetAccountPermission(force);
	  }
	}
}

public void resetBet() {
	vp_bet = 5;
	((TextView) vpview.findViewById(R.id.betAmount)).setText("BET: "+vp_bet+"   ");
}

public void resetCashANDChip( ) {
	try{
	chipsWorthLabel.setText(100L);
	cashWorthLabel.setText(0L);
	resetXP(cashWorthLabel.getRealValue(), chipsWorthLabel.getRealValue());
	}catch(Exception e){}
}

/**
 * Lowers the XP level so bets fit the balance, never raising it. The allowed level is total / 15,
 * at least 1: a total of 100 allows 6, so level 10 drops to 6 and setMyXP scales bets by 6/10.
 */
public void resetXP(long cash,long chip) {
	long proposedxp = (cash+chip)/15;
	if(proposedxp < getMyXP()) {
		int nxp = (int) proposedxp;
		if(nxp <= 1) {
			nxp = 1;
		}
		setMyXP(nxp);
	}
}

/**
 * Stores the display size and sizes the dialog area to the screen height less 50 dp.
 */
public void resizingLayouts() {
    Display display = getWindowManager().getDefaultDisplay(); 
	MWDeviceGlobals.setWidth(display.getWidth());
	MWDeviceGlobals.setHeight(display.getHeight());
	findViewById(R.id.dialogparent).getLayoutParams().width = MWDeviceGlobals.getWidth();
	findViewById(R.id.dialogparent).getLayoutParams().height = (MWDeviceGlobals.getHeight() - MoreConstants.convertDipToPixels(this,50));	
	
}

public void restoreScores6_0() {
if(handleAccountsPermission(false)) {
recover_backup_scores(false);
}
}
public void setAcceptPrivacy() {
	try{SRGlobalData.config.put("accept_disclosure",true);}catch(Throwable t){}
}
/**
 * Sets board and grid sizes and places the balance labels. On 1280 by 720 with mult 2.25 the board
 * is 3042 by 1426, so Xdiv = ceil(3042 / 1280) = 3 and Ydiv = ceil(1426 / 720) = 2.
 */
public void setAttrs() {
	VIEW_WID = SCALE_SIZE(1352);
	VIEW_HGT = SCALE_SIZE(634);
	Xdiv = (int) Math.ceil((float) VIEW_WID / (float) MWDeviceGlobals.getWidth());
	Ydiv = (int) Math.ceil((float) VIEW_HGT / (float) MWDeviceGlobals.getHeight());
	
	competeWorthLabel.setAttrs(MWDeviceGlobals.getWidth()/2-2, 0,120,16);
	chipsWorthLabel.setAttrs(MWDeviceGlobals.getWidth()/2-2, 0,120,16);
	cashWorthLabel.setAttrs(0,0,120,16);
	// Highest ever is right-aligned at the screen's right edge.
	highestEverWorthLabel.setAttrs(MWDeviceGlobals.getWidth(), 0, 0,16);
	highestEverWorthLabel.align = 2;
}

/**
 * Sets one machine's bet as an int, writes it into the saved bet array and updates the label. With
 * no saved array, one is created from the current three bets and stored first.
 */
public void setBet(int num,long amt) {
		bet[num] = (int) amt;
		JSONArray bets=null;
		try{
			bets = SRGlobalData.config.getJSONArray("##betkey##");
	  	} catch (JSONException e) {
		  	bets = new JSONArray();
			try {
				SRGlobalData.config.put("##betkey##", bets);
		  	} catch (JSONException e1) {}
			for(int i=0; i<3; i++) {
				bets.put(bet[i]);
			}
		} finally {
		  	try{
		  	  bets.put(num,amt);
		  	} catch (JSONException e) {}
		}
		betLabels[num].setText(insertCommas(amt));
}
/**
 * Loads saved paylines and bets and applies them. setPayline gets the same value it already holds,
 * so its scale factor is 1 and the loaded bet stays.
 */
public void setBets() {
	JSONArray paylines=null;
	
	JSONArray bets=null;
	try{paylines = SRGlobalData.config.getJSONArray("##paylinekey##");}catch(JSONException e){}

	try{bets = SRGlobalData.config.getJSONArray("##betkey##");}catch(JSONException e){}
	for(int i=0;i<3;i++) {
		try{if(paylines!= null) this.paylines[i] = paylines.getInt(i);}catch(JSONException e){}
		try{if(bets!= null) this.bet[i] = bets.getInt(i);}catch(JSONException e){}
		
		setPayline(i,this.paylines[i]);
		setBet(i,this.bet[i]);
	}
}



/// Shows the label of each held card and animates new card images onto the cards not held
public void setCards() {	
	try {
		TextView vp_txt_1 = ((TextView) vpview.findViewById(R.id.vp_txt_1));
		  // Only held cards show their label and keep their image.
		  if (!vp.held[0]) vp_txt_1.setVisibility(TextView.INVISIBLE);
		  else vp_txt_1.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_1).forceLayout();
		  TextView vp_txt_2 = ((TextView) vpview.findViewById(R.id.vp_txt_2));
		  if (!vp.held[1]) vp_txt_2.setVisibility(TextView.INVISIBLE);
		  else vp_txt_2.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_2).forceLayout();
		  TextView vp_txt_3 = ((TextView) vpview.findViewById(R.id.vp_txt_3));
		  if (!vp.held[2]) vp_txt_3.setVisibility(TextView.INVISIBLE);
		  else vp_txt_3.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_3).forceLayout();
		  TextView vp_txt_4 = ((TextView) vpview.findViewById(R.id.vp_txt_4));
		  if (!vp.held[3]) vp_txt_4.setVisibility(TextView.INVISIBLE);
		  else vp_txt_4.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_4).forceLayout();
		  TextView vp_txt_5 = ((TextView) vpview.findViewById(R.id.vp_txt_5));
		  if (!vp.held[4]) vp_txt_5.setVisibility(TextView.INVISIBLE);
		  else vp_txt_5.setVisibility(TextView.VISIBLE);
		vpview.findViewById(R.id.card_5).forceLayout();
		  
		  if (!vp.held[0]) {
			    Animation rotation = null;
			    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
			    
			    ((ImageView) vpview.findViewById(R.id.vp_1)).setImageResource((vp.myhand[0]).getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_1)).setAnimation(rotation);
			    rotation.startNow();
			}
			 if (!vp.held[1])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
			
			    ((ImageView) vpview.findViewById(R.id.vp_2)).setImageResource((vp.myhand[1]).getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_2)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 if (!vp.held[2])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
				   
			    ((ImageView) vpview.findViewById(R.id.vp_3)).setImageResource(vp.myhand[2].getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_3)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 if (!vp.held[3])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
				   
			    ((ImageView) vpview.findViewById(R.id.vp_4)).setImageResource(vp.myhand[3].getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_4)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 if (!vp.held[4])
			 {
				    Animation rotation = null;
				    rotation = AnimationUtils.loadAnimation(this, R.anim.scale);
				
			    ((ImageView) vpview.findViewById(R.id.vp_5)).setImageResource(vp.myhand[4].getImage());
			    ((ImageView) vpview.findViewById(R.id.vp_5)).setAnimation(rotation);
			    rotation.startNow();
			 }
			 for(int i=0;i<5;i++) {
				 System.out.println(" MY DISPLAY HAND "+vp.myhand[i].getfullstring());
				  
			 }
	} catch(Exception | Error e) {
		closevp(null);
		showDialog(26);
	}
	
};

public void setLabels() {
	try{cashWorthLabel.setText(MWDeviceGlobals.config.getLong("##s_cashworth_s##"));} catch(JSONException e){}
	try{chipsWorthLabel.setText(MWDeviceGlobals.config.getLong("##s_chipworth_s##"));} catch(JSONException e){}
}

public void setLastInter(long lastInter) {
	try{SRGlobalData.config.put("#s_lastinters_s#",lastInter);} catch(Exception e){}
}

public void setLastRateBox(long lastRateBox) {
	try{SRGlobalData.config.put("#mwrrs_LAST_RATED_GOOGLEPLAY_s#",lastRateBox);} catch(Exception e){}
}

public void setMyXP(int myXP) {
	int old_myXP = getMyXP();
	try {
		SRGlobalData.config.put("##myxp##",myXP);
	} catch (JSONException e) {
	}
	
	// Scale every bet by the change in XP
	for(int i=0;i<3;i++) {
		long newBet = ((long)getBet(i).intValue() * getMyXP()) / old_myXP;
		setBet(i, newBet);
	}
	
}

public void setPayline(int num,int amt) {
		int old = paylines[num];
		paylines[num] = amt;
		JSONArray paylines=null;
		try{
			paylines = SRGlobalData.config.getJSONArray("##paylinekey##");
	  	} catch (JSONException e) {
		  	paylines = new JSONArray();
			
			try {
				SRGlobalData.config.put("##paylinekey##", paylines);
		  	} catch (JSONException e1) {}
			
			for(int i=0; i<3; i++) {
				paylines.put(this.paylines[i]);
			}
		} finally {
		  	try{
		  	  paylines.put(num,amt);
		  	} catch (JSONException e) {}
		}
		paylinesLabels[num].setText(""+amt);
		setBet(num,(getBet(num) * this.paylines[num])/old);
}
void setRanks() {
	((TextView) findViewById(R.id.currentrank)).setText(""+rank);
	ImageView img = (ImageView) findViewById(R.id.currentrankimage);
	if(oldrank == rank) {
	} else if(oldrank > rank) {
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.uparrow);
				Animation translate =  new TranslateAnimation(0, 0, 20, 0);
				translate.setDuration(500);
		Animation scale = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setDuration(500);
		Animation run = new AnimationSet(false);
				((AnimationSet) run).addAnimation(translate);
				((AnimationSet) run).addAnimation(scale);
		img.startAnimation(run);
				oldrank = rank;
	} else {
		img.setVisibility(View.VISIBLE);
		img.setImageResource(R.drawable.downarrow);
			Animation translate =  new TranslateAnimation(0, 0, -20, 0);
			translate.setDuration(500);
		Animation scale = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scale.setDuration(500);
		Animation run = new AnimationSet(false);
			((AnimationSet) run).addAnimation(translate);
			((AnimationSet) run).addAnimation(scale);
		img.startAnimation(run);
			oldrank = rank;
	}
}

public void setTodaysScore() {
	try{SRGlobalData.config.put("#s_lpsc_s#",todayScore);} catch(JSONException e){}
}

    void setTournamentStartDialog() {
        counterTime = 3;
        isMatchIncomplete = true;
        istournamentRunning = true;
        this.setContentViewforDialog(R.layout.tournamentstarting, false);
        this.setActivityDialogSizeSmall();

        TextView t1 = ((TextView) findViewById(R.id.startgame));
        t1.setTypeface(LoginActivity.font_SuperRetro);

        TextView t = ((TextView) findViewById(R.id.countdown));
        t.setTypeface(LoginActivity.font_SuperRetro);
        t.setText("" + counterTime);
        isStartingDialogVisible = true;
        countDownTimer =

                new CountDownTimer(4000, 1000) {
                    @Override
                    public void onFinish() {
                        removeDialog(false);

                        isStartingDialogVisible = false;
                        RoomTime = getIntent().getExtras().getInt("RoomTime") * 1000;
                        lastTick = System.currentTimeMillis();
                        final TextView time = (TextView) findViewById(R.id.timer);
                        time.setTypeface(font_digifaw);
                        minutes = RoomTime / 1000 / 60;
                        seconds = (RoomTime / 1000) % 60;
                        roomCountDownTimer = new CountDownTimer(RoomTime, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                timeCalculate();

                            }

                            @Override
                            public void onFinish() {
                                timeCalculate();
                                calculateRank(true);
                                try {
                                    new Timer().schedule(new TimerTask() {
                                        public void run() {
                                            if (rank == 1) {
                                                playSound(R.raw.win);
                                            } else if (rank < 4) {
                                                playSound(R.raw.great);
                                            } else
                                                playSound(R.raw.lose);
                                        }
                                    }, 1500);
                                } catch (Exception e) {

                                }

                                try {
                                    playSound(R.raw.buzzer);
                                } catch (Exception ex) {

                                }

                                setTournamentEndDialog();
                            }
                        }.start();
                        if (newcount % 2 == 0) {
                            playSound(R.raw.take);
                        } else {
                            playSound(R.raw.begin);
                        }
                        newcount++;
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // code for animation of each number
                        t.clearAnimation();
                        t.setText("" + counterTime);
                        counterTime--;
                        Animation scale = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setDuration(250);

                        Animation inAnimation = new AlphaAnimation(0.4f, 1.0f);
                        inAnimation.setDuration(500);

                        Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
                        outAnimation.setDuration(150);
                        outAnimation.setStartOffset(250);

                        AnimationSet set = new AnimationSet(false);

                        set.addAnimation(scale);
                        set.addAnimation(inAnimation);
                        set.setFillAfter(true);
                        t.startAnimation(set);
                    }
                };
        countDownTimer.start();
    }


    void timeCalculate() {


        long nowValue = System.currentTimeMillis();
        RoomTime -= (nowValue - lastTick);
        lastTick = nowValue;
        minutes = (RoomTime / 1000) / 60;
        seconds = (RoomTime / 1000) % 60;
        if (RoomTime < 0) {
            minutes = 0;
            seconds = 0;
        }
        final TextView time = (TextView) findViewById(R.id.timer);
        //for making set text
        String second;
        String minute;
        if (seconds < 10) {
            second = "0" + seconds;
        } else {

            second = "" + seconds;
        }
        if (minutes < 10) {
            minute = "0" + minutes;
        } else {
            minute = "" + minutes;
        }
        if (minutes <= 0 && seconds <= 5) {
            time.clearAnimation();
            Animation scale = new ScaleAnimation(0.6f, 1.1f, 0.6f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(250);

            Animation inAnimation = new AlphaAnimation(0.4f, 1.0f);
            inAnimation.setDuration(500);

            Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
            outAnimation.setDuration(150);
            outAnimation.setStartOffset(250);

            AnimationSet set = new AnimationSet(false);

            set.addAnimation(scale);
            set.addAnimation(inAnimation);
            set.setFillAfter(true);
            time.startAnimation(set);
        }
        time.setText(minute + ":" + second);
    }

    public void showAccountPermDialog(final String msg) {
        try {
            try {
                if (ac_progressDialog != null && ac_progressDialog.isShowing())
                    ac_progressDialog.dismiss();
            } catch (Throwable t) {
                try {
                    ac_progressDialog.cancel();
                } catch (Throwable th) {


                    try {
                        ac_progressDialog.hide();
                    } catch (Throwable th2) {

                    }
                }
            }
            ac_progressDialog = null;
            try {
                ac_progressDialog = buildAccountPermProgressDialog(msg);


                ac_progressDialog.show();
            } catch (Throwable th) {
                try {
                    ac_progressDialog.dismiss();
                } catch (Throwable t) {
                    try {
                        ac_progressDialog.cancel();
                    } catch (Throwable th2) {

                        try {
                            ac_progressDialog.hide();
                        } catch (Throwable t2) {

                        }
                    }

                }
                ac_progressDialog = null;
            }
        } catch (Exception e) {

        }

    }

    public void showChipsDialog() {
        showDialog(0);
    }


    public void setupInterstitialTimer() {
        if (interstitialtimer == null) {
            interstitialtimer = new Timer();

            interstitialtimerTask = new TimerTask() {
                @Override
                public void run() {
                    interstitialuihandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdPurchased())
                                return;
                            try {

                                if (adMgr == null) {
                                    disableAdSpinner();
                                    return;
                                }
                                if (adMgr.interstitial_not_loaded()) {
                                    if (adMgr.interstitial)
                                        adMgr.loadInterstitial(SRGameActivity.this, getAdNum());
                                    disableAdSpinner();
                                } else {
                                    if (!showing_permission_dialog && adMgr.interstitial_loaded() && !tournamentMode && wheelState != 3 && wheelState != 1 && wheelState != 2 && System.currentTimeMillis() - getLastInter() >= adMgr.waittime && adMgr.interstitial && !areLayoutDialogsVisible()) {
                                        if (System.currentTimeMillis() - getLastInter() >= adMgr.waittime + 1800) {
                                            disableAdSpinner();
                                            SRGameActivity.lastInterstitialTime = System.currentTimeMillis();
                                            setLastInter(lastInterstitialTime);
                                            ((GameApplication) getApplication()).trackEvent("SRGameActivity", "AD", adMgr.whichAd() + "-AdScreen", "Interstitial");
                                            adMgr.showInterstitial();
                                        } else {
                                            if (adSpinnerRelLayout != null && adSpinnerRelLayout.getVisibility() != View.VISIBLE)
                                                adSpinnerRelLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        showRateBox();

                                        if (System.currentTimeMillis() - getLastInter() >= adMgr.waittime)
                                            setLastInter(System.currentTimeMillis() - adMgr.waittime);

                                        disableAdSpinner();
                                    }
                                }

                            } catch (Throwable th) {


                            }
                        }
                    });
                }
            };
            interstitialtimer.schedule(interstitialtimerTask, 1000, 1000);
        }
    }

    public void unHideLabels() {
        try {
            if (wheelState == 0) {
                for (int i = 0; i < 3; i++) {
                    paylinesLabels[i].setVisibility(View.VISIBLE);
                    betLabels[i].setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < 3; i++) {
                    if (!pushButsHidden[i]) {
                        for (int j = 1; j < 5; j++) {
                            pushButs[i][j].setVisibility(View.VISIBLE);
                        }
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (holds[i].getVisibility() == View.INVISIBLE)
                        holds[i].setVisibility(View.VISIBLE);
                    if (nudges[i].getVisibility() == View.INVISIBLE)
                        nudges[i].setVisibility(View.VISIBLE);
                }
            }

            gView.myinvalidate(false);
        } catch (Exception e) {

        }
    }

    public void unHidePushButs(int i) {
        pushButsHidden[i] = false;
        if (wheelState == 0) {
            for (int j = 1; j < 5; j++) {
                pushButs[i][j].setVisibility(View.VISIBLE);
            }
            for (int j = 0; j < 3; j++) {
                if (holds[j].getVisibility() == View.INVISIBLE)
                    holds[j].setVisibility(View.VISIBLE);
                if (nudges[j].getVisibility() == View.INVISIBLE)
                    nudges[j].setVisibility(View.VISIBLE);
            }
        }
        gView.myinvalidate(true);
    }

    void setTournamentEndDialog() {
        isMatchIncomplete = false;
        istournamentRunning = false;
        showInterstitalForce();
        disconnectToGameServer();
        this.setContentViewforDialog(R.layout.tournamentresults, true);
        this.setActivityDialogSize();
        TextView t = ((TextView) findViewById(R.id.txt_gameovertitle));
        t.setTypeface(font_SuperRetro);
        TextView tt = ((TextView) findViewById(R.id.titleName));
        tt.setTypeface(tf1);

        TextView tt2 = ((TextView) findViewById(R.id.titleScore));
        tt2.setTypeface(tf1);
        ArrayList<TournamentOverInfo> entries = new ArrayList<TournamentOverInfo>();
        for (int i = 0; i <= tournamentScrollerData.size() - 1; i++) {


            TournamentScrollerData rankrecord = tournamentScrollerData.get(i);

            TournamentOverInfo record = new TournamentOverInfo(tournamentScrollerData.get(i)

                    .getRdsID(),


                    rankrecord.getImUrl(),


                    rankrecord.getSmiley(),

                    rankrecord.getSCORE(),


                    rankrecord.getPlName());

            entries.add(record);
        }

        final TournamentsOverAdapter resultsAdapter = new TournamentsOverAdapter

                (this, entries, tf1,
                        gameData.getUser().getDisplayName(),
                        this.getIntent().getExtras().getInt("RoomBet"));

        if (rank == 1) {

            competeWorthLabel.startAnimationWithAdd(resultsAdapter.getCount() *

                    resultsAdapter.roomEntry);
            if (gView != null)
                gView.myinvalidate();
        }


        ListView scalelist = (ListView) findViewById(R.id.gameoverlist);

        scalelist.setAdapter(resultsAdapter);

        scalelist.setOnItemClickListener(

                new android.widget.AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,

                                            int position, long id) {


                    }
                });

        // set cherry animation
        Button cherryButton = (Button) findViewById(R.id.btn_cherry);
        cherryButton.setBackgroundResource(R.drawable.cherryanim);
        final AnimationDrawable mailAnimation =
                (AnimationDrawable) cherryButton.getBackground();
        cherryButton.post(new Runnable() {
            @Override
            public void run() {
                if (mailAnimation != null) mailAnimation.start();
            }
        });


        ((Button) findViewById(R.id.btn_rematch)).setTypeface(tf1);

        findViewById(R.id.btn_rematch).setOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  LoginActivity.rematch = true;
                                                                  stopAllTournamentStuff();
                                                              }

                                                          }

        );
    }

    @Override
    public void showInterstitalForce() {
        if (isAdPurchased()) {
            return;
        }
        if (((GameApplication) SRGameActivity.this.getApplication()).getAdConsent() == ConsentStatus.UNKNOWN) {
            return;
        }
        if (adMgr != null && adMgr.interstitial_loaded() && adMgr.interstitial) {
            if (System.currentTimeMillis() - SRGameActivity.lastInterstitialTime >= adMgr.waittime) {
                SRGameActivity.lastInterstitialTime = System.currentTimeMillis();
                setLastInter(SRGameActivity.lastInterstitialTime);
                ((GameApplication) SRGameActivity.this.getApplication()).trackEvent("SRGameActivity", "AD",
                        adMgr.whichAd() + "-AdScreen", "Interstitial");
                adMgr.showInterstitial();
            }
        }
    }

    protected void showAccountCreationFail() {
        gameServerHandler.post

                (new Runnable() {
                    public void run() {
                        if (failDialog != null && failDialog.isShowing()) {
                            failDialog.dismiss();
                        }
                        failDialog = buildGenericFailDialog("Unable to Login with Facebook! Please Try Again.");
                        failDialog.show();
                    }
                });
    }

    @Override
    public void showDialogOrStartGame() {
        if ((this.cashWorthLabel

                .getRealValue()

                + this.chipsWorthLabel

            .getRealValue()) < selectedTournament

                .getBetAmount()) {
            showDialog(30);
        } else {

            setRoomWaitingDialog();


        }


    }

    void showFbLikeButton() {
    }


    void showGameIncompleteDialog

            () {
        if (tournamentIncompleteDialog != null) {
            tournamentIncompleteDialog.dismiss();
            tournamentIncompleteDialog = null;
        }

        tournamentIncompleteDialog = new

                Dialog(this, R.style.Theme_Dialog_Translucent);
        LayoutInflater inflater = getLayoutInflater();
        tournamentIncompleteDialog.setContentView(inflater.inflate(R.layout.retrydialoglayout, null));
        tournamentIncompleteDialog.findViewById(R.id.retrydialogParent).getLayoutParams().width = MWDeviceGlobals.getWidth() * 2 / 3;
        tournamentIncompleteDialog.findViewById(R.id.retrydialogParent).getLayoutParams().height = MWDeviceGlobals.getHeight() / 2;
        tournamentIncompleteDialog.show();
        TextView titleTxt = (TextView) tournamentIncompleteDialog.findViewById(R.id.title);
        titleTxt.setTypeface(tf1);
        titleTxt.setText("Challenge Ended");

        TextView messageTxt = (TextView) tournamentIncompleteDialog.findViewById(R.id.message);
        messageTxt.setTypeface(tf1);
        messageTxt.setText("You were disconnected from the Challenge.");

        Button btnRetry = (Button) tournamentIncompleteDialog.findViewById(R.id.btn_retry);
        btnRetry.setText("Ok");
        btnRetry.setTypeface(tf1);

        Button btnCancel = (Button) tournamentIncompleteDialog.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);

        btnRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                tournamentIncompleteDialog.dismiss();
            }
        });

    }

    public void showLeaderBoard() {
        try {


            if (savingThread != null) {
                showDialog(22);
            } else {

                MWLeaderBoard.scoreTypes = scoreTypes;
                MWLeaderBoard.scoreTypeIms = scoreTypeIms;


                MWLeaderBoard.DOMAIN = "https://leaderboard.example:441/srscore?";
                MWLeaderBoard.scores = getScores();
                startActivity(new Intent(this, MWLeaderBoard.class));
                playGenericAudio(R.raw.click3);
            }
        } catch (Throwable th) {

        }
    }

    public void showRateBox() {
        boolean isRated = false;
        try {
            isRated = MWDeviceGlobals.config.getBoolean("##mwrr_RATED_GOOGLEPLAY##");
        } catch (Exception e) {
        }
        if (!isRated && System.currentTimeMillis() - getLastRateBox() >= 30 * 60000 && !tournamentMode && wheelState != 3 && wheelState != 1 && wheelState != 2 && !areLayoutDialogsVisible()) {

            if (System.currentTimeMillis() - getLastInter() > 60 * 2 * 1000 && (System.currentTimeMillis() - getLastInter() < 60 * 3 * 1000) && System.currentTimeMillis() - starttime > howmuchtime) {
                setLastRateBox(System.currentTimeMillis());
                showDialog(2048);
            }
        }
    }

    void tournamentLayout() {
        this.findViewById(R.id.tournamentButtonLayout).setVisibility(View.GONE);
        this.findViewById(R.id.tournamentLayout).setVisibility(View.VISIBLE);


        setTournamentStartDialog();

    }


    public void startVp() {
        wheelState = 5;
        vpHandler.sendEmptyMessage(0);
        gView.myinvalidate(true);

    }


    public void unSetExisting() {
        unsetMP(rollPlayer);
        rollPlayer = null;
        unsetMP(payout_small_player);
        payout_small_player = null;

    }

    public void unsetMP(MediaPlayer m) {
        try {
            m.stop();
            m.release();
        } catch (Exception e) {

        }
    }


    public void startWheel() {
        if (wheelState == 0) {
            this.currAngle = 0;
            playPlayer(payout_small_player);
            wheelState = 1;
            hideLabels();
            gView.myinvalidate(false);
            numSpinsLeft = wheelSpins;
            GameView.showToastShort(this, numSpinsLeft + " bonus spins on the WHEEL of WEALTH .");
        }
    }

    static class MyHandler extends Handler {

        SRGameActivity ga = null;

        public MyHandler(SRGameActivity ga) {
            this.ga = ga;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    ga.mMyRunnable.run();
                } else if (msg.what == 1) {
                    View banner = null;
                    if (ga.removeAdsAvailable()) {
                        banner = ga.findViewById(R.id.inapp_ad_free);

                    }
                    if (banner == null) {
                        return;
                    }
                    if (banner.getVisibility() == View.GONE) {
                        banner.clearAnimation();
                        banner.setVisibility(View.VISIBLE);

                        Animation ca = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ca.setDuration(200);
                        ca.setInterpolator(new AccelerateInterpolator());
                        ca.setFillAfter(true);
                        ca.setFillEnabled(true);
                        final View v2 = banner;
                        ca.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v2.setVisibility(View.VISIBLE);
                                ga.gView.myinvalidate(false);
                            }
                        });
                        banner.startAnimation(ca);
                        ga.myHandler.sendEmptyMessageDelayed(1, (ga.removeAdsAvailable() || ga.isAdPurchased()) ? 60 * 1000 : 30 * 1000);
                    } else {
                        banner.clearAnimation();

                        Animation ca = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ca.setDuration(200);
                        ca.setInterpolator(new AccelerateInterpolator());
                        final View v2 = banner;
                        ca.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                v2.setVisibility(View.GONE);
                                ga.gView.myinvalidate(false);
                            }
                        });
                        ca.setFillAfter(true);
                        ca.setFillEnabled(true);
                        banner.startAnimation(ca);
                        ga.myHandler.sendEmptyMessageDelayed(1, (ga.removeAdsAvailable() ? 10 * 1000 : 30 * 1000));
                        ga.gView.myinvalidate(false);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    public static class MyRunnable implements Runnable {

        SRGameActivity ga = null;

        public MyRunnable(SRGameActivity ga) {
            this.ga = ga;
        }

        public int buttonType = 0;

        @Override
        public void run() {
            if (buttonType != 0 && !DownloadManager.getInstance(ga).areAssetsReady()) {
                ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_FAST);
                return;
            }
            final Button tournament = ((Button) ga.findViewById(R.id.btn_tournament));
            switch (buttonType) {
                case 0:
                    tournament.setBackgroundResource(R.drawable.xml_btn_tournament_cup);
                    break;
                case 1:
                    tournament.setBackgroundResource(R.drawable.s0);
                    break;
                case 2:
                    tournament.setBackgroundResource(R.drawable.s2);
                    break;
                case 3:
                    tournament.setBackgroundResource(R.drawable.s3);
                    break;
            }

            if (ga.wheelState == 0) {
                tournament.setVisibility(View.VISIBLE);
            } else {
                tournament.setVisibility(View.GONE);
            }
            Animation ca = new ScaleAnimation(0.75f, 1, 0.75f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            ca.setDuration(200);
            ca.setInterpolator(new AccelerateInterpolator());
            ca.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        if (buttonType == 0) {

                            tournament.setBackgroundResource(R.drawable.tournamentanim);

                            final AnimationDrawable mailAnimation = (AnimationDrawable) tournament.getBackground();
                            tournament.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        if (mailAnimation != null) {
                                            mailAnimation.start();
                                        }
                                    } catch (Throwable t) {
                                    }
                                }
                            });

                            Animation ca = new AlphaAnimation(0, 1);
                            ca.setDuration(1 * 1000);
                            ca.setStartOffset(1 * 1000);
                            Animation ca2 = new AlphaAnimation(1, 0);
                            ca2.setDuration(3 * 1000);
                            ca2.setStartOffset(10 * 1000);

                            AnimationSet as = new AnimationSet(false);
                            as.addAnimation(ca);
                            as.addAnimation(ca2);
                            as.setFillAfter(true);

                            if (ga.wheelState == 0 && playonline_shown < 1) {
                                playonline_shown++;
                                ga.findViewById(R.id.txt_playonline).setVisibility(View.VISIBLE);
                                ga.findViewById(R.id.txt_playonline).startAnimation(as);
                            }
                            ga.findViewById(R.id.btn_tournament).setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        ga.findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01_click);
                                        ga.findViewById(R.id.btn_tournament).clearAnimation();
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        ga.findViewById(R.id.btn_tournament).setBackgroundResource(R.drawable.tournament01);
                                        ga.findViewById(R.id.btn_tournament).clearAnimation();
                                        ga.findViewById(R.id.txt_playonline).setVisibility(View.GONE);
                                        ga.findViewById(R.id.txt_playonline).clearAnimation();
                                    } else {
                                        return false;
                                    }

                                    return false;
                                }
                            });
                            ga.findViewById(R.id.btn_tournament).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (!GameApplication.getInstance().isLoggedIn()) {
                                        ga.launchLogin();
                                        return;
                                    }
                                    ga.launchHome();
                                }
                            });

                            buttonType = (ga.gView.currentslot == 0) ? 1 : 2;
                            ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_SLOW);
                        } else {
                            buttonType = (++buttonType) % 4;
                            if (ga.gView.currentslot == 0) {
                                if (buttonType != 0) {
                                    if (buttonType == 2) {
                                        buttonType = 3;
                                    }
                                }
                            } else {
                                if (buttonType != 0) {
                                    if (buttonType > 2) {
                                        buttonType = 0;
                                    }
                                }
                            }
                            ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_FAST);
                            ga.findViewById(R.id.btn_tournament).setOnTouchListener(null);
                            ga.findViewById(R.id.btn_tournament).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ga.showDialog(300);
                                }
                            });
                        }
                    } catch (Throwable t) {
                    }
                }
            });
            if (ga.wheelState == 0) {
                tournament.startAnimation(ca);
            } else {
                ga.myHandler.sendEmptyMessageDelayed(0, BUTTON_TIMOUT_SLOW);
            }

        }

    }

    void updateFields() {
        for (int i = 0; i <= 2; i++) {

            try {
                ((TextView) findViewById(txtscorer[i])).setTextColor(0xffd0d0d0);
                ((TextView) findViewById(txtr[i])).setTextColor(0xff1c1c1c);
                ((TextView) findViewById(txtrankr[i])).setTextColor(0xffd0d0d0);
            } catch (Exception ex) {
            }
        }
            /* Code to update text boxes started here */
        for (int i = 0; i <= 2; i++) {
            if (tournamentScrollerDataindex < tournamentScrollerData.size()) {
                try {

                    findViewById(parentr[i]).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(txtr[i])).setText(tournamentScrollerData.get(tournamentScrollerDataindex).getPlName());
                    if (rank == tournamentScrollerDataindex + 1) {
                        ((TextView) findViewById(txtr[i])).setTextColor(0xff9f0000);
                        ((TextView) findViewById(txtscorer[i])).setTextColor(0xff9f0000);
                        ((TextView) findViewById(txtrankr[i])).setTextColor(0xff9f0000);
                    }

                    ((TextView) findViewById(txtscorer[i])).setText(insertCommas(tournamentScrollerData.get(tournamentScrollerDataindex).getSCORE()));
                    ((TextView) findViewById(txtrankr[i])).setText("" + (tournamentScrollerDataindex + 1));
                    CustomImageView ci;
                    Bitmap in = null;
                    if (tournamentScrollerData.get(tournamentScrollerDataindex).getSmiley() != -1) {
                        ImageView img = ((ImageView) findViewById(smileyr[i]));
                        img.setBackgroundResource(smileyImg[tournamentScrollerData.get(tournamentScrollerDataindex).getSmiley()]);
                        if (smilyAnimateList.contains(tournamentScrollerDataindex)) {
                            ScaleAnimation a1 = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            a1.setDuration(500);
                            a1.setStartOffset(1000);
                            ScaleAnimation a2 = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            a2.setDuration(500);
                            a2.setStartOffset(1500);
                            AnimationSet as = new AnimationSet(false);
                            as.addAnimation(a1);
                            as.addAnimation(a2);

                            img.startAnimation(as);
                        }
                    } else {
                        ((ImageView) findViewById(smileyr[i])).setBackgroundColor(Color.TRANSPARENT);
                    }
                    if ("".equals(tournamentScrollerData.get(tournamentScrollerDataindex).getImUrl())) {
                        ci = ((CustomImageView) findViewById(playerImgr[i]));
                        in = imageDownloader.getFBTempBitmap();
                    } else {

                        ci = (CustomImageView) findViewById(playerImgr[i]);
                        MWBitmap bitmap = imageDownloader.getBitmap(tournamentScrollerData.get(tournamentScrollerDataindex).getImUrl());
                        if (bitmap == null || bitmap.bitmap == null) {
                            in = imageDownloader.getFBTempBitmap();
                        } else {
                            in = bitmap.bitmap;
                            if (!bitmap.imViews.containsKey(ci)) {
                                bitmap.imViews.put(ci, ci);
                            }
                        }
                    }
                    ci.setBitmap(in, true);
                } catch (Exception e) {
                }
            }

            tournamentScrollerDataindex++;
        }
    }

    void updateMyScore() {
        try {
            calculateRank(true);
            setRanks();
            if (rank <= tournamentScrollerDataindex && rank >= lastScrollerDataindex + 1) {
                tournamentScrollerDataindex = lastScrollerDataindex;
                updateFields();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Toggles hold for card 1 and shows its label while held. Ignored while showingDeal is true.
     * v2click to v5click do the same for cards 2 to 5, using held[1] to held[4].
     */
    public void v1click(View v) {
        if (showingDeal) {
            return;
        }
        vp.held[0] = !vp.held[0];
        TextView heldLabel = (TextView) vpview.findViewById(R.id.vp_txt_1);
        if (!vp.held[0]) {
            heldLabel.setVisibility(View.INVISIBLE);

        } else {
            heldLabel.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_1).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void v2click(View v) {
        if (showingDeal) {
            return;
        }
        vp.held[1] = !vp.held[1];
        TextView heldLabel = (TextView) vpview.findViewById(R.id.vp_txt_2);
        if (!vp.held[1]) {
            heldLabel.setVisibility(View.INVISIBLE);

        } else {
            heldLabel.setVisibility(View.VISIBLE);
        }
        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_2).forceLayout();
        playGenericAudio(R.raw.click3);

    }

    public void v3click(View v) {
        if (showingDeal) {
            return;
        }
        vp.held[2] = !vp.held[2];
        TextView heldLabel = (TextView) vpview.findViewById(R.id.vp_txt_3);
        if (!vp.held[2]) {
            heldLabel.setVisibility(View.INVISIBLE);

        } else {
            heldLabel.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_3).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void v4click(View v) {
        if (showingDeal) {
            return;
        }
        vp.held[3] = !vp.held[3];
        TextView heldLabel = (TextView) vpview.findViewById(R.id.vp_txt_4);
        if (!vp.held[3]) {
            heldLabel.setVisibility(View.INVISIBLE);

        } else {
            heldLabel.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_4).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void v5click(View v) {
        if (showingDeal) {
            return;
        }
        vp.held[4] = !vp.held[4];
        TextView heldLabel = (TextView) vpview.findViewById(R.id.vp_txt_5);
        if (!vp.held[4]) {
            heldLabel.setVisibility(View.INVISIBLE);

        } else {
            heldLabel.setVisibility(View.VISIBLE);
        }

        gView.myinvalidate(false);
        vpview.forceLayout();
        vpview.findViewById(R.id.card_5).forceLayout();
        playGenericAudio(R.raw.click3);


    }

    public void vpcall(String msg) {
        System.out.println(msg);

        // vp.win is a multiplier of vp_bet. A win also returns the stake, for example win 2 at bet
        // 100 gives payout 300, and the status shows the net 200.
        long payout = vp.win * vp_bet;
        if (payout > 0) {

            payout = payout + vp_bet;
            if (!tournamentMode) {
                if (chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() + payout > highestEverWorthLabel.getRealValue()) {
                    highestEverWorthLabel.setText(0L);
                    highestEverWorthLabel.startAnimationWithAdd(chipsWorthLabel.getRealValue() + cashWorthLabel.getRealValue() + payout);
                }
                chipsWorthLabel.startAnimationWithAdd(payout);
            } else {
                competeWorthLabel.startAnimationWithAdd(payout);
                updateMyScore();

            }


            todayScore += payout;

            setTodaysScore();

            if (payout >= 600) {

                playGenericAudio(R.raw.high_win);
            } else if (payout <= 150) {
                playPlayer(payout_small_player);
            } else {

                playGenericAudio(R.raw.payout_mid);

            }
            gView.creditMoney(payout, 3);
            ((TextView) vpview.findViewById(R.id.displayStatus)).setText("Win " + insertCommas(payout - vp_bet) + ". " + msg);

        } else {

            ((TextView) vpview.findViewById(R.id.displayStatus)).setText("Lose " + insertCommas(vp_bet) + " chips!");
            playGenericAudio(R.raw.micro);
        }
        gView.myinvalidate(false);
        if (vpview != null) {
            vpview.forceLayout();
        }
    }

    public void vpresetBet(View v) {

        playGenericAudio(R.raw.click3);
        resetBet();
        gView.myinvalidate(false);
    }

	public static class UIHandler extends Handler {
		public static final int UPDATE_WAITING_DIALOG = 0;
		public static final int START_TOURNAMENT = 1;
		public static final int UPDATE_WAIT = 2;
		public static final int UPDATE_WAIT_TIME = 3;
		public static final int TEXT_ANIMATE = 4;

		SRGameActivity sma = null;
		public boolean animate = false;

		public UIHandler(SRGameActivity ma) {
			sma = ma;
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == UPDATE_WAITING_DIALOG) {
					sma.fillWaitingPlayersData(sma.last_payload);
					removeMessages(UPDATE_WAITING_DIALOG);

				}
				else if (START_TOURNAMENT == msg.what) {
					if (sma.tournamentMode)
						return;
					else if (remoteServer.getCallback() != sma)
						return;

					Intent intent = new Intent(sma, SRGameActivity.class);
					intent.putExtra("tournament", true);
					intent.putExtra("RoomBet", selectedTournament.getBetAmount());
					intent.putExtra("RoomTime", selectedTournament.getPlayTime());
					isGoingForward = true;

					sma.emptyDialog();
					sma.showingInterstitialOrTourney = true;
					sma.startActivity(intent);
					sma.releaseRemoteServer();
					removeMessages(START_TOURNAMENT);

				}
				else if (UPDATE_WAIT == msg.what) {
					if (sma.countDownforPlayers == null) {

						int chipVal = selectedTournament.getBetAmount();
						sma.chipsWorthLabel.setText(sma.chipsWorthLabel.getRealValue() - chipVal);
						SRGameActivity.todayScore -= selectedTournament.getBetAmount();
						sma.setTodaysScore();

						if (sma.gView != null)
							sma.gView.myinvalidate(false);

						sma.countDownforPlayers = new CountDownTimer(sma.waitingCountDown, 1000) {

							@Override
							public void onTick(long millisUntilFinished) {
								sma.waitingCountDown -= 1000;

								sma.uihandler.sendEmptyMessage(UPDATE_WAIT_TIME);
							}

							@Override
							public void onFinish() {
							}
						};
						sma.countDownforPlayers.start();
					}
					removeMessages(UPDATE_WAIT);
				}
				else if (UPDATE_WAIT_TIME == msg.what) {
					TextView tMsg = (TextView) sma.findViewById(R.id.tournamentfooter);
					if (tMsg != null) {
						tMsg.setText("Waiting for Players... " + sma.waitingCountDown / 1000);
					}
					removeMessages(UPDATE_WAIT_TIME);
				}
				else if (128 == msg.what) {
					// create the account from the Facebook user, or link it to the logged-in one
					if (FacebookManager.getInstance().facebookUser == null) {
						sma.hideProgressDialog();
						sma.showAccountCreationFail();
						return;
					}
					try {
						String url = "";
						if (GameApplication.getInstance().isLoggedIn() == false) {
							url = sma.userManager.getCreateUserQuery(sma.gameData.getUdid(), FacebookManager.getInstance().facebookUser.getId(),
									FacebookManager.getInstance().facebookUser.getName(), FacebookManager.getInstance().facebookUser.getPicture());
							sma.createUser(url);
						}
						else {
							sma.gameData.getUser().setDisplayName(FacebookManager.getInstance().facebookUser.getName());
							url = sma.userManager.getUpdateFacebookQuery(sma.gameData.getUdid(), "", FacebookManager.getInstance().facebookUser.getId(), FacebookManager
									.getInstance().facebookUser.getPicture(), sma.gameData.getUser());
							MWHttpConnection connection = new MWHttpConnection(url, new BaseConnectionCallback() {
								@Override
								public void connectionSuccessful(MWHttpConnection connection, String connectionMessage) {
									AccountUser user = com.mw.slots.user.AccountManager.parseAccountResponse(connectionMessage);

									GameApplication.getInstance().getGameData().setUser(user);
								}
							});
							connection.fetch();
						}
					}
					catch (Exception e) {
						sma.showAccountCreationFail();
					}
					sma.hideProgressDialog();
					removeMessages(128);
				}
				else if (TEXT_ANIMATE == msg.what) {

					animate = false;
					setAnimate(sma.cashWorthLabel.animateStep());
					setAnimate(sma.chipsWorthLabel.animateStep());
					setAnimate(sma.highestEverWorthLabel.animateStep());

					if (animate) {
						sendEmptyMessageDelayed(TEXT_ANIMATE, 150);
						if (sma.gView != null)
							sma.gView.myinvalidate(false);
						return;
					}

				}
			}
			catch (Exception e) {
			}

		}

		public void setAnimate(boolean anim) {
			if (!animate)
				animate = anim;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////
	public static class GameView extends View {

		private CreditHandler creditHandlers[] = new CreditHandler[4];

		Bitmap reelorig = null;
		Bitmap reelblur = null;
		Bitmap jamreel = null;
		Bitmap jamreelblur = null;
		Bitmap pharreel = null;
		Bitmap pharreelblur = null;
		Bitmap skin = null;
		Bitmap cashworth = null;
		Bitmap insertimg = null;
		Bitmap _3coins = null;
		Bitmap chipworth = null;
		Bitmap competeWorth = null;
		Bitmap highestworth = null;
		Bitmap plimg = null;
		Bitmap l4img = null;
		Bitmap l5img = null;
		Bitmap heldimg = null;
		Bitmap highlightimg = null;
		BitmapDrawable highlightdrawable = null;
		Bitmap wheelimg = null;
		Bitmap spinimg = null;
		Bitmap goodluckimg = null;
		BitmapDrawable wheeldrawable = null;
		Bitmap markerimg = null;
		Bitmap xp_bg = null;
		Bitmap xp_bar = null;

		public Bitmap figurines[][] = new Bitmap[10][4];
		int reelstatus[][] = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };

		Vector<Vector<RollObject>> machineReelObjs = new Vector<Vector<RollObject>>();
		Vector<Vector<AlphaAnim>> machineAlphaAnims = new Vector<Vector<AlphaAnim>>();
		RollObject Xsnapper = null, Ysnapper = null;
		Matrix rotMatrix = new Matrix();
		float startX = 0, startY = 0;
		int machineX[] = { 91, 537, 983 };
		int[] rollAvailable = { 0, 0, 0 };
		int[][] highlight = { { 45, 368, 307, 39 }, { 45, 407, 307, 39 }, { 45, 446, 307, 39 } };
		int[][] pl = { { 45, 368, 45, 39 }, { 45, 407, 45, 39 }, { 45, 446, 45, 39 } };
		RollObject wof = null;
		AlphaAnim markeranim = null;
		AlphaAnim xpanim = null;
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Message redrawMsg = null;
		int addval = 0;
		int tmpval = 0;
		Animation craver = null;
		SRGameActivity ga = null;
		int reelwid, reelhgt;
		int currentslot = 0;
		int[][][] reelY;
		int prevCurrentIndex = -1;

		Rect dst = null;
		int wid = 0;
		int hgt = 0;

		public GameView(Context ctx, SRGameActivity actv) {

			super(ctx);

			craver = AnimationUtils.loadAnimation(actv, R.anim.crave);

			for (int i = 0; i < 4; i++) {
				creditHandlers[i] = new CreditHandler();
				creditHandlers[i].machine = i;
			}

			dst = new Rect();
			Xsnapper = new RollObject(-1, -1, 200, 300, this);
			Ysnapper = new RollObject(-1, -1, 200, 300, this);
			dragging = false;
			ga = actv;

			reloadIms();

			reelwid = 75;
			reelhgt = 404;

			reelY = new int[][][] {

			{ { -reelhgt, 0 }, { -reelhgt, 0 }, { -reelhgt, 0 } },

			{ { -reelhgt, 0 }, { -reelhgt, 0 }, { -reelhgt, 0 } },

			{ { -reelhgt, 0 }, { -reelhgt, 0 }, { -reelhgt, 0 } } };

			for (int m = 0; m < 3; m++) {
				Vector<RollObject> slotObjs = new Vector<RollObject>();
				for (int i = 0; i < SRGlobalData.numReels; i++) {
					RollObject rO = new RollObject(0, 5 * reelhgt, 100, 100, this);
					slotObjs.add(rO);
					rO.start();
				} // i
				machineReelObjs.add(slotObjs);
			}
			wof = new RollObject(0, 360, 4000, 4000, this);
			markeranim = new AlphaAnim(0.0f, 1.0f, 200, 16, this);
			animateXP();
		}// GameView()

		public void animateXP() {
			xpanim = new AlphaAnim(0.0f, 1.0f, 400, 2, this);
			xpanim.start();
		}

		private void adjustReelOffsets() {
			for (int m = 0; m < 3; m++) {
				highlightAndCreditMoney(m);

				for (int i = 0; i < reelY.length; i++) {
					RollObject tmpreel = machineReelObjs.elementAt(m).elementAt(i);

					int offAdj = 0;
					int offOff = tmpreel.getCurrentOffset();

					offAdj = (offOff % reelhgt);

					reelY[m][i][0] = offAdj + tmpreel.getY1();
					reelY[m][i][1] = offAdj + reelhgt + tmpreel.getY1();

					if ((reelY[m][i][0] < reelY[m][i][1]) && reelY[m][i][0] + reelhgt > 119)
					{
						reelY[m][i][1] = reelY[m][i][0] - reelhgt;
					}

				}
				if (rollAvailable[m] == 1)
					myinvalidate(false);

			}

		}

		public static void showToastShort(final Activity context, final String msg) {
			Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			t.show();

		}

		public void animateReelTo(int machine, int reel, int choosenlocY, int duration) {

			int heldReel = -1;// -1: no reel held

			for (int i = 0; i < 3; i++) {

				if (reelstatus[machine][i] == 1) {
					heldReel = i;
				}// if
			}// for

			rollAvailable[machine] = 1;

			RollObject tmpreel = machineReelObjs.elementAt(machine).elementAt(reel);
			tmpreel.settU((int) (3.0f * duration / 5.0f));
			tmpreel.settD((int) (2.0f * duration / 5.0f));

			tmpreel.num = choosenlocY;
			if (reelY[machine][reel][0] > reelY[machine][reel][1]) {
				int tmpInt = reelY[machine][reel][1];
				reelY[machine][reel][1] = reelY[machine][reel][0];
				reelY[machine][reel][0] = tmpInt;
			}// if

			tmpreel.setY1(reelY[machine][reel][0]);

			if (heldReel == -1) {
				tmpreel.setY2((3 * reelhgt) + (reelhgt) - (reelhgt * (choosenlocY - 1) / 10));

			}// if
			else {
				tmpreel.setY2((reelY[machine][reel][0]) + (reelhgt / 10));

			}// else
			tmpreel.start();

			myinvalidate(false);

		}

		public void blindlySetMachineAvailable(int machine) {
			rollAvailable[machine] = 0;
			ga.unHidePushButs(machine);
			myinvalidate(false);

		}

		// ////////////////////////////////////////////////////////////////////////////
		//
		// ////////////////////////////////////////////////////////////////////////////
		public void creditMoney(long creditValue, int machine) {
			Message message = new Message();
			creditHandlers[machine].sendMessageDelayed(message, 100);
		}

		// / Recycle all your bitmaps
		public void cleanup() {

			try {
				if (ga.recyclebitmaps.contains(reelorig))
					reelorig.recycle();
				ga.recyclebitmaps.remove(reelorig);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(reelblur))
					reelblur.recycle();
				ga.recyclebitmaps.remove(reelblur);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(jamreelblur))
					jamreelblur.recycle();
				ga.recyclebitmaps.remove(jamreelblur);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(jamreel))
					jamreel.recycle();
				ga.recyclebitmaps.remove(jamreel);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(pharreelblur))
					pharreelblur.recycle();
				ga.recyclebitmaps.remove(pharreelblur);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(pharreel))
					pharreel.recycle();
				ga.recyclebitmaps.remove(pharreel);
			}
			catch (Throwable t) {
			}

			try {
				if (ga.recyclebitmaps.contains(skin))
					skin.recycle();
				ga.recyclebitmaps.remove(skin);
			}
			catch (Throwable t) {
			}

			try {
				ga.recyclebitmaps.clear();
			}
			catch (Throwable t) {
			}

			try {
				if (currentslot != 0) {
					for (int i = 0; i < 10; i++) {
						for (int j = 0; j < 3; j++) {
							this.figurines[i][j].recycle();
							this.figurines[i][j] = null;
						}// for
					}// for
				}// if
			}
			catch (Throwable t) {
			}

			try {
				ga.drawablesToKeep.clear();
			}
			catch (Throwable t) {
			}

			reelorig = null;
			reelblur = null;

			jamreelblur = null;
			jamreel = null;

			pharreelblur = null;
			pharreel = null;

			skin = null;
			cashworth = null;
			insertimg = null;
			_3coins = null;
			chipworth = null;
			competeWorth = null;
			highestworth = null;

			plimg = null;
			l4img = null;
			l5img = null;

			highlightimg = null;
			highlightdrawable = null;

			wheelimg = null;
			heldimg = null;
			wheeldrawable = null;

			xp_bar = null;
			xp_bg = null;
		}

		// ////////////////////////////////////////////////////////////////////////////
		//
		// ////////////////////////////////////////////////////////////////////////////
		public void customLayout() {
		} // customLayout()

		// ////////////////////////////////////////////////////////////////////////////
		//
		// ////////////////////////////////////////////////////////////////////////////
		public int getGridLeft(int gridX) {
			return (gridX * wid);
		}

		public int getGridRight(int gridX) {
			return (gridX == 0) ? ((((gridX + 1) * wid) > VIEW_WID) ? VIEW_WID : ((gridX + 1) * wid))
					: ((((gridX + 1) * wid) > VIEW_WID) ? VIEW_WID
							: (int) (((gridX + 1) * wid) - ((gridX + 1) * (wid - ((float) VIEW_WID / Xdiv))) + (wid - ((float) VIEW_WID / Xdiv)) / 2));
		}

		boolean heldOrNudged = false;
		int currGridX = 0, currGridY = 0;

		boolean dragging;


		public void highlightAndCreditMoney(int type) {
			makeMachineCrediting(type);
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
				int above0 = reel0.num - 1;
				int above1 = reel1.num - 1;
				int above2 = reel2.num - 1;
				int r1 = -1, r2 = -1, r3 = -1, r4 = -1;
				int amt = 0;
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

				String bestRule = rule_of_three(r0, r4, r1, type);

				int betWinIdx = (ga.getBet(type) / ga.getMyXP() / ga.getPayline(type)) - 1;
				int wheelSpins = 0;
				// Start offset chained across the highlight animations of the won rules
				int animOffset = 0;
				
				if (r0 >= 0) {
					System.out.println(" First Rule payout " + paytable[r0][betWinIdx]);
					if (r0 == 9) {
						wheelSpins = paytable[r0][betWinIdx];
						bonusWon = true;
					} else {
						amt = amt + ga.getMyXP() * paytable[r0][betWinIdx];
					}
					
					AlphaAnim alphaAnim0 = machineAlphaAnims.elementAt(type)
							.elementAt(0);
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
				int x = bestRule.indexOf("<<>>");
				int currentSquare = Integer.parseInt(bestRule.substring(0, x));
				Integer.parseInt(bestRule.substring(x + 4));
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

					int jackpotAmount = 0;
					if (currentSquare == 0) {
						ga.pushInHandler.removeMessages(0);
						ga.pushInHandler.removeMessages(1);
						ga.pushInHandler.removeMessages(2);
						ga.pushInHandler.removeMessages(3);

						ga.findViewById(R.id.jackpotid).setVisibility(
								View.VISIBLE);
						try {
							jackpotAmount = SRGlobalData.config
									.getInt(JACKPOTS);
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

					amt += jackpotAmount;
					if (ga.getBet(type) < amt) {
						if (amt / ga.getMyXP() >= 600) {
							ga.playGenericAudio(R.raw.high_win);
						} else if (amt / ga.getMyXP() <= 150) {
							ga.playPlayer(ga.payout_small_player);
						} else {
							ga.playGenericAudio(R.raw.payout_mid);
						}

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

					long ct = ga.chipsWorthLabel.getRealValue() +
								ga.cashWorthLabel.getRealValue();

					if (ct + amt > ga.highestEverWorthLabel.getRealValue()
							&& (!ga.tournamentMode)) {
						ga.highestEverWorthLabel.setText(0L);
						ga.highestEverWorthLabel
								.startAnimationWithAdd((ga.chipsWorthLabel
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
					if (heldOrNudged) {
						heldOrNudged = false;
					} else {
						// No winnings till now so figure out few other things.
						int rand = (int) (Math.random() * 3);
						if (nudgeNeeded(type) >= 0
								&& (rand % 2 == 0)) {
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

		public void load_figurines() {
			if (currentslot == 0)
				return;
			Bitmap temp;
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
			prevCustomX = customX;
			prevCustomY = customY;
			myinvalidate(true);
		}

		public void myinvalidate() {
			myinvalidate(true);
		}

		public void myinvalidate(boolean fullview) {
			try {
				if (fullview)
					ga.layoutSubViews();
				invalidate();
			} catch (Exception e) {
			}
		}
	
		@Override 
		protected void onDraw(Canvas canvas) {
			try {
				super.onDraw(canvas);
		        mPaint.setColor(Color.BLACK);
		        mPaint.setFilterBitmap(true);
	
	
				adjustReelOffsets();
				
				try {
					if (ga.areLayoutDialogsVisible() || ga.areBonusDialogsVisible()) {
						dst.set(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(212)/2, 0, MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(212)/2, SCALE_SIZE(31));
	
						canvas.drawBitmap(ga.tournamentMode? competeWorth : chipworth, null, dst, mPaint);
	
						mPaint.setTypeface(ga.tf);
						mPaint.setColor(Color.RED);
						mPaint.setTextSize(SCALE_SIZE(28.0f));
						for (int i=0; i<3 && ga.wheelState == 0; i++) {
							if (ga.payOutLabels[i].getRealValue() >= (long)1 * 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(24.0f));
							}
							ga.payOutLabels[i].draw(canvas, mPaint, true);
						}
						mPaint.setTextSize(SCALE_SIZE(18.0f));
						if (!ga.tournamentMode) {
							if (ga.chipsWorthLabel.getRealValue() > 1000L * 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(14));
							} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(16));
							}
							ga.chipsWorthLabel.draw(canvas, mPaint, false, true);
	
							mPaint.setTypeface(tf3);
							mPaint.setColor(0xFFAAAAAA);
							mPaint.setTextSize(SCALE_SIZE(10));
	
							if (ga.chipsWorthLabel.getRealValue() > (long)1 * 1000 * 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(6));
							} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(8));
							}
							try {
							if (ga.findViewById(R.id.inapp_ad_free).getVisibility() != View.VISIBLE) {
								mPaint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(insertCommas(ga.highestEverWorthLabel.getRealValue()), SCALE_SIZE(5), SCALE_SIZE(2) + mPaint.getTextSize(), mPaint);
								canvas.drawText("HIGHEST EVER!", SCALE_SIZE(5), SCALE_SIZE(4) + (mPaint.getTextSize() * 2.2f), mPaint);
							}
							} catch (Throwable t) {
	
							}
						} else {
							ga.competeWorthLabel.draw(canvas, mPaint, false, true);
						}
	
						myinvalidate(false);
						return;
					}
				} catch (Exception e) {
				}
	
				for (int i=0; i<3; i++) {
					if (ga.wheelState != 0) break;
					if (Ysnapper.isRolling() || Xsnapper.isRolling() || (currGridX == i && currGridY == 1)) {
						Bitmap rl;
						if (machineReelObjs.elementAt(i).elementAt(0).deccelerating()) {
							rl = (i == 0)? pharreel : (i == 2)? jamreel : reelorig;
						} else {
							rl = (i == 0)? pharreelblur : (i == 2)? jamreelblur : reelblur;
						}
	
						canvas.clipRect(SCALE_POS(machineX[i], true), SCALE_POS(365, false), SCALE_POS(machineX[i], true) + SCALE_SIZE(368), SCALE_POS(365, false) + SCALE_SIZE(119), Region.Op.REPLACE);
						try {
						dst.set(SCALE_POS(machineX[i], true), SCALE_POS(365 + reelY[i][0][0], false), SCALE_POS(machineX[i], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][0][0], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						dst.set(SCALE_POS(machineX[i], true), SCALE_POS(365 + reelY[i][0][1], false), SCALE_POS(machineX[i], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][0][1], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
	
						if (machineReelObjs.elementAt(i).elementAt(1).deccelerating()) {
							rl = (i == 0)? pharreel : (i == 2)? jamreel : reelorig;
						} else {
							rl = (i == 0)? pharreelblur : (i == 2)? jamreelblur : reelblur;
						}
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true), SCALE_POS(365 + reelY[i][1][0], false), SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][1][0], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true), SCALE_POS(365 + reelY[i][1][1], false), SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][1][1], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
	
						if (machineReelObjs.elementAt(i).elementAt(2).deccelerating()) {
							rl = (i == 0)? pharreel : (i == 2)? jamreel : reelorig;
						} else {
							rl = (i == 0)? pharreelblur : (i == 2)? jamreelblur : reelblur;
						}
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true), SCALE_POS(365 + reelY[i][2][0], false), SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][2][0], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true), SCALE_POS(365 + reelY[i][2][1], false), SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][2][1], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						} catch (Throwable t) {}
						if (currentslot == 0) {
							dst.set(SCALE_POS(ga.offset[i] + 364, true), SCALE_POS(374, false), SCALE_POS(ga.offset[i] + 397, true), SCALE_POS(409, false));
							canvas.drawBitmap(_3coins, null, dst, mPaint);
							dst.set(SCALE_POS(ga.offset[i] + 362, true), SCALE_POS(424, false), SCALE_POS(ga.offset[i] + 400, true), SCALE_POS(470, false));
							canvas.drawBitmap(insertimg, null, dst, mPaint);
						}
					}
				}
	
				canvas.clipRect(0,0, MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight(), Region.Op.REPLACE);
	
				for (int i=0; i<3; i++) {
					if (ga.wheelState != 0) break;
					if (!(Ysnapper.isRolling() || Xsnapper.isRolling() || (currGridX == i && currGridY == 1))) continue;
					for (int j=0; j<3; j++) {
						if ((reelstatus[i][j] == 2)) {
							dst.set(SCALE_POS(ga.offset[i] + ga.heldpos[j][0], true), SCALE_POS(ga.heldpos[j][1], false), SCALE_POS(ga.offset[i] + ga.heldpos[j][2], true), SCALE_POS(ga.heldpos[j][3], false));
							canvas.drawBitmap(heldimg, null, dst, mPaint);
						}
					}
				}
	
				for (int i=0; i<3 && ga.wheelState < 2; i++) {
					Vector<AlphaAnim> alphaAnims = machineAlphaAnims.elementAt(i);
					for (int k=0; k<5; k++) {
						if (k < ga.getPayline(i) && k < 3) {
							dst.set(SCALE_POS(ga.offset[i] + pl[(k + 1) % 3][0], true), SCALE_POS(pl[(k + 1) % 3][1], false), SCALE_POS(ga.offset[i] + pl[(k + 1) % 3][0] , true) + SCALE_SIZE(pl[(k + 1) % 3][2]), SCALE_POS(pl[(k + 1) % 3][1], false) + SCALE_SIZE(pl[(k + 1) % 3][3]));
							canvas.drawBitmap(plimg, null, dst, mPaint);
						}
						if (ga.getPayline(i) >= 4) {
							dst.set(SCALE_POS(ga.offset[i] + 80, true), SCALE_POS(359, false), SCALE_POS(ga.offset[i] + 80, true) + SCALE_SIZE(12), SCALE_POS(359, false) + SCALE_SIZE(12));
							canvas.drawBitmap(l4img, null, dst, mPaint);
						}
						if (ga.getPayline(i) >= 5) {
							dst.set(SCALE_POS(ga.offset[i] + 80, true), SCALE_POS(481, false), SCALE_POS(ga.offset[i] + 80, true) + SCALE_SIZE(12), SCALE_POS(481, false)  + SCALE_SIZE(12));
							canvas.drawBitmap(l5img, null, dst, mPaint);
						}
						AlphaAnim curalphaanim = alphaAnims.elementAt(k);
						if (curalphaanim.finished() || machineReelObjs.elementAt(i).elementAt(0).isRolling() || ga.cur_win_highlights_3reel[i][k][0] < 0 || k >= ga.getPayline(i)) continue;
						float alphaval = curalphaanim.getNextValue();
						int alpha = (int)(255 * alphaval);
						if (alphaval > 0) {
							mPaint.setColor(0xFF313131);
							// Gets the current display density
							final float scale = getResources().getDisplayMetrics().density;
							// Converts 2 dips into its equivalent px
							mPaint.setStrokeWidth((int) (2 * scale + 0.5f));
							mPaint.setAntiAlias(true);
							canvas.drawLine(SCALE_POS(ga.offset[i] + ga.winlines_3reel[k*2][0], true), SCALE_POS(ga.winlines_3reel[k*2][1], false), SCALE_POS(ga.offset[i] + ga.winlines_3reel[1 + k*2][0], true), SCALE_POS(ga.winlines_3reel[1 + k*2][1], false), mPaint);
						}
						for (int u=0; u<3; u++) {
							if (ga.cur_win_highlights_3reel[i][k][u+1] < 0) continue;
							myinvalidate(false);
							dst.set(SCALE_POS(ga.offset[i] + ga.highlight_boxes[ga.pay_box_map[k][u]-1][0], true), SCALE_POS(ga.highlight_boxes[ga.pay_box_map[k][u]-1][1], false), SCALE_POS(ga.offset[i] + ga.highlight_boxes[ga.pay_box_map[k][u]-1][2], true), SCALE_POS(ga.highlight_boxes[ga.pay_box_map[k][u]-1][3], false));
							if (currentslot == 0) {
								highlightdrawable.setAlpha(alpha);
								highlightdrawable.setBounds(dst);
								highlightdrawable.draw(canvas);
							}
							if (currentslot != 0) {
								if (alpha > 0) {
									canvas.save();
									canvas.scale(1.2f, 1.2f, dst.centerX(), dst.centerY());
									Bitmap[] myfigbt = figurines[ga.cur_win_highlights_3reel[i][k][u+1]];
									float factor = (alphaval * 4);
									if (factor >= 4.0f) {
										factor = 3.0f;
									}
									canvas.drawBitmap(myfigbt[(int) (factor)], null, dst, mPaint);
									canvas.restore();
								}
							}
						}
					}
				}
	
	
	
	
				int round = ga.wheelState;
				if (ga.wheelState < 4) {
	
					if (round == 0) {
						if (wheelimg != null) {
							try {
								ga.subDrawablesToKeep.clear();
							} catch (Throwable t) {}
							wheeldrawable = null;
							wheelimg = null;
						}
					}
					if (round != 0) {
						mPaint.setColor(0xAF000000);
						canvas.drawRect(0, 0, wid, hgt, mPaint);
						if (wheelimg == null) {
							Drawable d =getResources().getDrawable(R.drawable.wof);
							wheelimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							d = getResources().getDrawable(R.drawable.spinwheel);
							spinimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							d = getResources().getDrawable(R.drawable.goodluck);
							goodluckimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							d = getResources().getDrawable(R.drawable.wselect);
							markerimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							wheeldrawable = new BitmapDrawable(wheelimg);
						}
						mPaint.setColor(Color.BLACK);
						dst.set(SCALE_SIZE(360), SCALE_SIZE(122), SCALE_SIZE(360)+SCALE_SIZE(90), SCALE_SIZE(122)+SCALE_SIZE(77));
						int angle = ga.currAngle;
						if (round == 1) {
							angle = ++ga.currAngle;
							canvas.drawBitmap(spinimg, null, dst, mPaint);
						} else {
							canvas.drawBitmap(goodluckimg, null, dst, mPaint);
							if (round == 2) {
								int offset = wof.getCurrentOffset();
								angle += offset;
								if (!wof.isRolling()) {
									ga.wheelState = 3;
									markeranim.start();
	
									ga.currAngle = angle;
									int value = (int) (angle % 360 / (360.0f / wheelmap.length));
									value = wheelmap[value];
									((ga.tournamentMode ? ga.competeWorthLabel : ga.chipsWorthLabel)).startAnimationWithAdd(value);
	
									todayScore += value;
									ga.setTodaysScore();
									if (value >= 600) {
										ga.playGenericAudio(R.raw.high_win);
									} else if (value > 150) {
										ga.playGenericAudio(R.raw.payout_mid);
									} else {
										ga.playPlayer(ga.payout_small_player);
									}
									creditMoney(value, 3);
								}
							}
						}
	
						dst.set(SCALE_SIZE(60), SCALE_SIZE(20), SCALE_SIZE(60) + SCALE_SIZE(280), SCALE_SIZE(20) + SCALE_SIZE(280));
						canvas.save();
						rotMatrix.setRotate(angle, SCALE_SIZE(60) + SCALE_SIZE(280)/2, SCALE_SIZE(20) + SCALE_SIZE(280)/2);
						canvas.setMatrix(rotMatrix);
						wheeldrawable.setBounds(dst);
						wheeldrawable.draw(canvas);
						canvas.restore();
						dst.set(SCALE_SIZE(36), SCALE_SIZE(144), SCALE_SIZE(36) + SCALE_SIZE(58), SCALE_SIZE(144) + SCALE_SIZE(33));
						mPaint.setColor((((int)(markeranim.getNextValue()*255)) << 24) + 0xFFFFFF);
						canvas.drawBitmap(markerimg, null, dst, mPaint);
						myinvalidate(false);
					}
				}
	
				mPaint.setColor(Color.BLACK);
				dst.set(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(212)/2, 0, MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(212)/2, SCALE_SIZE(31));
				canvas.drawBitmap(ga.tournamentMode? competeWorth : chipworth, null, dst, mPaint);
				mPaint.setTypeface(ga.tf);
				if (!ga.tournamentMode) {
					canvas.save();
					dst.set( MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(173)/2 - SCALE_SIZE(197), SCALE_SIZE(23), MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(173)/2, SCALE_SIZE(23) + SCALE_SIZE(14) );
					if (!xpanim.finished()) {
						canvas.scale(1.0f + xpanim.getNextValue() / 10.0f, 1.0f + xpanim.getNextValue() / 10.0f, dst.centerX(), dst.centerY());
					}
					canvas.drawBitmap(xp_bg, null, dst, mPaint);
					dst.set( MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + SCALE_SIZE(12), SCALE_SIZE(24), (int)(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + (float)SCALE_SIZE(173) * ga.getMyXPProg()/ga.getXPLimit()) + SCALE_SIZE(5), SCALE_SIZE(23) + SCALE_SIZE(12) );
					canvas.drawBitmap(xp_bar, null, dst, mPaint);
					int lvl = ga.getMyXP();
					mPaint.setTextAlign(Paint.Align.LEFT);
					mPaint.setTextSize(SCALE_SIZE(14));
					mPaint.setColor(Color.BLACK);
					canvas.drawText(""+(lvl), MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + SCALE_SIZE(4) + SCALE_SIZE(10), SCALE_SIZE(24) + 3 * mPaint.getTextSize()/4.0f, mPaint);
					mPaint.setColor(Color.WHITE);
					mPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(""+(lvl+1), MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + SCALE_SIZE(173) - SCALE_SIZE(4), SCALE_SIZE(24) + 3 * mPaint.getTextSize()/4.0f, mPaint);
					canvas.restore();
				}
	
				mPaint.setColor(Color.RED);
				mPaint.setTextSize(SCALE_SIZE(28.0f));
				for (int i=0; i<3 && ga.wheelState == 0; i++) {
					if (ga.payOutLabels[i].getRealValue() >= (long)1 * 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(24.0f));
					}
					ga.payOutLabels[i].draw(canvas, mPaint, true);
				}
				mPaint.setTextSize(SCALE_SIZE(18.0f));
				if (!ga.tournamentMode) {
					if (ga.chipsWorthLabel.getRealValue() > (long)1 * 1000 * 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(14));
					} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(16));
					}
					ga.chipsWorthLabel.draw(canvas, mPaint, false, true);
	
					mPaint.setTypeface(tf3);
					mPaint.setColor(0xFFAAAAAA);
					mPaint.setTextSize(SCALE_SIZE(10));
	
					if (ga.chipsWorthLabel.getRealValue() > (long)1 * 1000 * 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(8));
					} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(9));
					}
					try {
						if (ga.findViewById(R.id.inapp_ad_free).getVisibility() != View.VISIBLE) {
							mPaint.setTextAlign(Paint.Align.LEFT);
							canvas.drawText(insertCommas(ga.highestEverWorthLabel.getRealValue()), SCALE_SIZE(5), SCALE_SIZE(2) + mPaint.getTextSize(), mPaint);
							canvas.drawText("HIGHEST EVER!", SCALE_SIZE(5), SCALE_SIZE(4) + (mPaint.getTextSize() * 2.2f), mPaint);
						}
					} catch (Throwable t) {

					}
				} else {
					ga.competeWorthLabel.draw(canvas, mPaint, false, true);
				}
	
				if (Xsnapper.isRolling()) {
					int offset = Xsnapper.getCurrentOffset();
					customX = prevCustomX + offset;
				}
				if (Ysnapper.isRolling()) {
					int offset = Ysnapper.getCurrentOffset();
					customY = prevCustomY + offset;
				}
	
				if (Xsnapper.isRolling() || Ysnapper.isRolling()) {
					myinvalidate(true);
					if (ga.bgView != null) ga.bgView.invalidate();
				} else {
					load_figurines();
				}
				myinvalidate(false);
			} catch (Exception e) {
				myinvalidate(false);
			}
		}
		
		public void reloadIms()
		{
			if (skin == null || skin.isRecycled())
			{
			
				Resources res = getResources();

				currentslot = ga.getCurrentSlot();
				machineAlphaAnims.clear();
	  			for (int j = 0; j < 3; j++) 
	  			{
	  				Vector<AlphaAnim> tmpv = new Vector<AlphaAnim>();
	  				for (int i = 0; i < 5; i++) 
	  				{
	  					AlphaAnim ai = new AlphaAnim(0f,1f, 240L, (currentslot==0)?12:4, this);
	  					tmpv.add(ai);
					}
	  				machineAlphaAnims.add(tmpv);
	  			}
				
				reelorig  = ga.getReelOrig(currentslot);
				reelblur  = ga.getReelBlur(currentslot);
				jamreel = ga.getJamReel(currentslot);
				jamreelblur = ga.getJamBlur(currentslot);
				pharreel = ga.getPharReel(currentslot);
				pharreelblur = ga.getPharBlur(currentslot);
				
				skin = ga.getSlotSkin(currentslot);
				
				if (skin==null||reelorig==null||reelblur==null) 
					throw new NullPointerException("skin null");
				
				Drawable tmpDb=null; 
				tmpDb = res.getDrawable(R.drawable.cashworth); cashworth = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.pay_3); _3coins = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.insert); insertimg = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.chipworth); chipworth = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.competeworth); competeWorth = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.highestworth); highestworth = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.plim); plimg = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.line4); l4img = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);

				tmpDb = res.getDrawable(R.drawable.line5); l5img = ((BitmapDrawable) tmpDb).getBitmap(); ga.drawablesToKeep.add(tmpDb);
				
				
				tmpDb = res.getDrawable(R.drawable.highlight); highlightimg = ((BitmapDrawable) tmpDb).getBitmap();
				highlightdrawable = new BitmapDrawable(highlightimg);
				
				tmpDb = res.getDrawable(R.drawable.held); heldimg = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.xp_bar); xp_bar = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);
				
				tmpDb = res.getDrawable(R.drawable.xp_bg); xp_bg = ((BitmapDrawable) tmpDb).getBitmap();ga.drawablesToKeep.add(tmpDb);
			}
		}
		
		public void roll(int machine)
		{
			ga.incrMyXPProg(1);
			int heldreel=-1;
			int firstnum=0,num;
			
			for (int i = 0; i < 3; i++)  
	  		{
				if (reelstatus[machine][i]==1)
					heldreel=i;
		  	}
			
			for (int i = 0; i < 3; i++)
			{
				ga.holds[i].setVisibility(View.GONE);
				ga.nudges[i].setVisibility(View.GONE);
			}
			
			MWActivity.spinCount++;
			
			if (ga.wheelState != 0)
				return;
		
			if (rollAvailable[machine]==0)
			{
				ga.payOutLabels[machine].setText(0L);
								
				if (heldreel==-1) // hasnt been held
				{
					int currWorth = ga.getBet(machine);
					
					if (!ga.tournamentMode && ga.chipsWorthLabel.getRealValue()<currWorth)
					{
						// throw chips dialog
						ga.showChipsDialog();
						return;
					}
					
					ga.hidePushButs(machine);
									
					if (ga.tournamentMode)
					{
						ga.competeWorthLabel.setText(ga.competeWorthLabel.getRealValue()-currWorth);
						ga.updateMyScore();
						
					}
					else
						ga.chipsWorthLabel.setText(ga.chipsWorthLabel.getRealValue()-currWorth);
					
					todayScore-=currWorth;
					ga.setTodaysScore();
					
					if (ga.rollPlayer==null) ga.rollPlayer = ga.createPlayer(R.raw.spin_real_final);
					ga.playPlayer(ga.rollPlayer);
				}
				
				// on the third spin a low-balance player gets a fixed outcome, once per device
				if (MWActivity.spinCount==3)
				{
					boolean sentFlashKey = false;
					try
					{
						sentFlashKey = MWDeviceGlobals.config.getBoolean("#s_fwinkey_s#");
					}
					catch (Exception e)
					{
					
					}
					
					if (!sentFlashKey && (ga.chipsWorthLabel.getRealValue()+ga.cashWorthLabel.getRealValue()<20L) && !ga.tournamentMode)
					{
						if (heldreel>=0)
						{
							RollObject tmp = machineReelObjs.elementAt(machine).elementAt(heldreel);
							int num2=9;
							if (tmp.num-1 >=0) num2 = tmp.num-1;
							animateReelTo(machine,heldreel,num2,400);
						}
						else
						{
							if (reelstatus[machine][0]!=2)
								animateReelTo(machine,0,BAR1,2300);
													
							if (reelstatus[machine][1]!=2)
								animateReelTo(machine,1,BAR2,2800);
													
							if (reelstatus[machine][2]!=2)
								animateReelTo(machine,2,BAR3,3000);
						}
													
						try
						{
							MWDeviceGlobals.config.put("#s_fwinkey_s#", true);
						}
						catch (JSONException e)
						{
													
						}
						return;
					}
				}
								
				if (heldreel>=0)
				{
					RollObject tmp = machineReelObjs.elementAt(machine).elementAt(heldreel);
					int num2=9;
					if (tmp.num-1 >=0) num2 = tmp.num-1;
					animateReelTo(machine,heldreel,num2,400);
				}
				else
				{
					for (int i = 0; i < SRGlobalData.numReels; i++)  
	    			{
						if (i==0)
						{
							num = ga.generate_rand_item(item_prob);
							firstnum = num;
						}
						else
						{
							if (i==SRGlobalData.numReels-1 && firstnum==2)
								ga.adjust_prob_for(firstnum,0.3f);
							else
								ga.adjust_prob_for(firstnum,1.1f * i);
							
							num = ga.generate_rand_item(run_time_item_prob);
						}
						
						if (reelstatus[machine][i]!=2)
	    					animateReelTo(machine,i,num,2300+i*500);
	    			}
				}
			}
		}
		
		public void rollingFin(RollObject obj)
		{
			if (obj==Xsnapper)
			{
				SRGameActivity.customX=SRGameActivity.prevCustomX+Xsnapper.getCurrentOffset();
				ga.unHideLabels();
			}
			else if (obj==Ysnapper)
			{
				SRGameActivity.customY=SRGameActivity.prevCustomY+Ysnapper.getCurrentOffset();
				ga.unHideLabels();
			}
			
			myinvalidate(true);
		}
		
		public String rule_of_three(int xnum, int ynum, int znum, int machine)
		{
			int currWorth = ga.getBet(machine) / ga.getMyXP()/ga.getPayline(machine);
	  		String res ="-1<<>>0";
	  		int test = 0;
			// first see if it's worth something for 3 of the kind in the first place
			
			
			if (xnum>=0)
			{
	  			test = (xnum==9)?
	  					paytable[5][currWorth-1]:paytable[xnum][currWorth-1];// item 9 uses paytable row 5
	  			res= xnum+"<<>>"+2;
			}
			
			if (ynum>=0)
			{
	  			int ytest = (ynum==9)?
	  				paytable[5][currWorth-1]:paytable[ynum][currWorth-1];
	  			if (ytest>test)
				{
					test=ytest;
					res=ynum+"<<>>"+3;
				}
			}
			
			if (znum>=0)
			{
	  			int ztest = (znum==9)?
	  					paytable[5][currWorth-1]:paytable[znum][currWorth-1];
				if (ztest>test)
				{
					test=ztest;
					res=znum+"<<>>"+1;
				}
			}
			return res;
		}
		
		public void snapToGrid()
		{
			SRGameActivity.customY=MWDeviceGlobals.getHeight()-VIEW_HGT;
			SRGameActivity.customX=(MWDeviceGlobals.getWidth()-VIEW_WID)/2;
			
			wid = MWDeviceGlobals.getWidth();
			hgt = MWDeviceGlobals.getHeight();
			Rect currR = new Rect();
			boolean break_fl=false;
			
			if (!Xsnapper.isRolling() && !Ysnapper.isRolling())
			{
				for (int i = 0; i < SRGameActivity.Xdiv; i++) 
				{
					for (int j = 0; j < SRGameActivity.Ydiv; j++) 
					{
						currR.set(getGridLeft(i)+SRGameActivity.customX,
								hgt* j + SRGameActivity.customY,
								getGridRight(i)+SRGameActivity.customX, 
								(hgt * (j+1)<=VIEW_HGT)?hgt * (j+1)+SRGameActivity.customY : VIEW_HGT+SRGameActivity.customY);
						
						MWUIUtils.printRect(currR);
						
						if (currR.contains(MWDeviceGlobals.getWidth()/2,MWDeviceGlobals.getHeight()/2))
						{
							Xsnapper.setY1(getGridRight(i)+SRGameActivity.customX);
							Xsnapper.setY2(wid);
							Ysnapper.setY1((hgt * (j+1)<=VIEW_HGT)?hgt * (j+1)+SRGameActivity.customY : VIEW_HGT+SRGameActivity.customY);
							Ysnapper.setY2(hgt);
							
							currGridX = i;
							currGridY = j;
							
							load_figurines();
							break_fl=true;
							System.out.println("MATCH : ( "+i+", "+j+" )");
							break;
						}
					}
					if (break_fl)
						break;	
				}
				Xsnapper.start(); Ysnapper.start();
				prevCustomX = SRGameActivity.customX;
				prevCustomY = SRGameActivity.customY;
			}
			
			myinvalidate();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (ga==null) return true;
			
			try
			{
				// wheel of wealth ready to spin
				if (ga.wheelState==1)
				{
					// wheel of wealth panel
					Rect r = new Rect(SCALE_SIZE(360),
							SCALE_SIZE(122),
							SCALE_SIZE(360)+SCALE_SIZE(90),
							SCALE_SIZE(122)+SCALE_SIZE(77));
					
					if (r.contains((int)event.getX(),(int)event.getY()))
					{
						ga.wheelState = 2;
						
						// 4 full rotations plus a random angle
						int offset = 360 * 4 + (int)(Math.random()*360);
						
						// snap the final angle to a wheel segment
						int arclen = 360 / wheelmap.length;
						int minAngle = (offset + ga.currAngle);
						offset -= minAngle % 360 % arclen;
												
						wof.setY2(offset);
						wof.start();
						
						return true;
					}
					else
						return false;
				}
				else
				{
					if (Xsnapper.isRolling() || Ysnapper.isRolling())
						return false;
					
					if (ga.wheelState!=0)
						return false;
					
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{	
						dragging = true;
						startX = event.getX();
	   					startY = event.getY();
	   					prevCustomX = SRGameActivity.customX;
	   					prevCustomY = SRGameActivity.customY;
	   					return true;
					}
					
					if (event.getAction() == MotionEvent.ACTION_MOVE)
					{
						 if (!dragging)
						 {
							dragging=true;
							startX = event.getX();
		   					startY = event.getY();
		   					prevCustomX = SRGameActivity.customX;
		   					prevCustomY = SRGameActivity.customY;
		   					return true;
						 }
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						if (!dragging)
							return true;
						dragging = false;	
					}

					float tmpX = event.getX();
					float tmpY = event.getY();
					
					int xDirection = 0, yDirection = 0;
					if (Math.abs(tmpY-startY) > SCALE_SIZE(24))
					{
						yDirection = - (int)(tmpY-startY) / Math.abs((int)(tmpY-startY));
						ga.hideLabels();
					}
					if (Math.abs(tmpX-startX) > SCALE_SIZE(24))
					{
						xDirection = - (int)(tmpX-startX) / Math.abs((int)(tmpX-startX));
						ga.hideLabels();
					}
					
					SRGameActivity.customX=prevCustomX+(int)(tmpX-startX);
					SRGameActivity.customY=prevCustomY+(int)(tmpY-startY);
					
					if (dragging && yDirection==0 && xDirection==0) // don't move while the drag is still too short to pick a direction
					{}
					else
					{
						moveDashBoard(xDirection,yDirection);
						dragging = false;
					}
					
					myinvalidate(true);
					
					if (ga.bgView!=null)
						ga.bgView.invalidate();
			     						
			        return true;	
				}
			}
			catch (Exception ex)
			{
				
			}
			
			return true;
		}
		
		class CreditHandler extends Handler
		{
			public int machine;
			boolean animate = false;
			
			@Override
            public void handleMessage(Message msg)
            {
				try
				{
					animate=false;
					if (machine<3)
					{
						setAnimate(ga.payOutLabels[machine].animateStep()); 
						if (!animate)
						{		
							blindlySetMachineAvailable(machine);
								
							ga.findViewById(R.id.jackpotid).setVisibility(View.INVISIBLE);
							ga.findViewById(R.id.luckysevenid).setVisibility(View.INVISIBLE);
						}
					}
					
					if (!ga.tournamentMode)
					{
						setAnimate(ga.cashWorthLabel.animateStep());
						setAnimate(ga.chipsWorthLabel.animateStep());	
					}
					
					setAnimate((ga.tournamentMode)?ga.competeWorthLabel.animateStep():ga.highestEverWorthLabel.animateStep());
					
					if (animate)
					{        	
		            	Message message = new Message();
		                sendMessageDelayed(message, 150);
		            }
					else
					{
						if (ga.tournamentMode)
							ga.updateMyScore();
						
						if (ga.wheelState!=3)
							return;
						
						ga.numSpinsLeft--;
						
						if (ga.numSpinsLeft>0)
						{
							showToastShort(ga, ga.numSpinsLeft+" more spin(s) on the WHEEL of WEALTH left.");
							
							ga.wheelState = 1;
						}
						else
						{
							ga.wheelState = 0;
						
							ga.unHideLabels();
						}
					}
					
					invalidate();
				}
				catch (Exception ex)
				{}
				
            }
			
			public void setAnimate(boolean flag)
			{
				if (!animate)
					animate=flag;
			}
		}
	} // GameView
		
	public static class BgView extends View
	{
		SRGameActivity ga=null;
		RectF dst=null;
		Paint mPaint=null;
	
		public BgView(Context context, SRGameActivity ga)
		{
			super(context);
			this.ga = ga;
			
			dst = new RectF();
		 	mPaint = new Paint();
		 	mPaint.setFilterBitmap(true);
		}
		
		@Override
		public void onDraw(Canvas canvas)
		{
			try
			{
				if (ga.gView.Xsnapper.isRolling())
				{
					int currentOffset = ga.gView.Xsnapper.getCurrentOffset();
					SRGameActivity.customX=SRGameActivity.prevCustomX+currentOffset;
				}
				
				if (ga.gView.Ysnapper.isRolling())
				{
					int currentOffset = ga.gView.Ysnapper.getCurrentOffset();
					SRGameActivity.customY=SRGameActivity.prevCustomY+currentOffset;
				}
				
				canvas.translate(SRGameActivity.customX, SRGameActivity.customY);
				
				dst.set(0, 0, VIEW_WID, VIEW_HGT);
				
				if (ga.gView.skin==null)
					invalidate();
				
				canvas.drawBitmap(ga.gView.skin,null,dst, mPaint);
			}
			catch (Throwable tr)
			{
				invalidate();
			}
		}
	}

	public static class AlphaAnim
	{
		long tS=0;
		long dur, startoffset=0;
		boolean forward=true;
		float start,end;
		int maxcycles; 
		
		public AlphaAnim(float start, float end,long dur,int maxcycles, GameView v)
		{
			// clamp to [0, 1]
			if (start>1) start=1;
			if (start<0) start=0;
			
			this.start = start;
						
			if (end>1) end=1;
			if (end<0) end=0;
			
			this.end = end;
			
			if (dur<=0) dur=1;
			this.dur = dur;
			
			if (maxcycles<0) maxcycles=0;
			this.maxcycles = maxcycles;
		}
		
		public boolean finished()
		{
			long currT = System.currentTimeMillis();
			long numCycles = (currT - tS)/dur;
			
			return numCycles>=maxcycles;
		}
		
		public float getNextValue()
		{
			if (finished())
			{
				return end;
			}
			
			long currentTime = System.currentTimeMillis();
			if (currentTime < tS)
            {
                return start;
            }
			
			// direction alternates every cycle
			forward = (((currentTime - tS)/dur) % 2)==0;
			
			currentTime = (currentTime - tS)%dur;
			
			if (forward)
			{
				return start/dur * currentTime + (dur-currentTime) *(end/dur);
			}
			return end/dur * currentTime + (dur-currentTime) *(start/dur);
		}
		
		public void start()
		{
	    	if (!finished())
	    		return;
	    	
	    	tS = System.currentTimeMillis() + startoffset;
	    }
		
	}


	/**
	 * The Class AnimatedIntTextLabel.
	 */
	class AnimatedIntTextLabel {

		/** The align left. */
		public static final int ALIGN_LEFT = 1;

		/** The align right. */
		public static final int ALIGN_RIGHT = 2;

		/** The text. */
		long text;

		/** The tmp text. */
		long tmpText;

		/** The data binding. */
		String dataBinding;

		/** The bounds x. */
		int boundsX;

		/** The bounds y. */
		int boundsY;

		/** The bounds width. */
		int boundsWidth;

		/** The bounds height. */
		int boundsHeight;

		/** The Constant TOTAL_STEPS. */
		public static final int TOTAL_STEPS = 6;

		/** The step. */
		int step = TOTAL_STEPS;

		/** The param. */
		long param = 0;

		/** The align. */
		int align = ALIGN_LEFT;

		/** The incr. */
		boolean incr = true;

		/** The add val. */
		int addVal;

		/**
		 * Instantiates a new animated int text label.
		 * 
		 * @param binding
		 *            the binding
		 */
		public AnimatedIntTextLabel(String binding) {
			this(binding, 0);
		}

		/**
		 * Instantiates a new animated int text label.
		 * 
		 * @param binding
		 *            the binding
		 * @param _text
		 *            the text
		 */
		public AnimatedIntTextLabel(String binding, int _text) {
			dataBinding = binding;
			this.text = _text;
			this.tmpText = _text;
			try {
				this.text = SRGlobalData.config.getLong(dataBinding);
				this.tmpText = text;
			} catch (JSONException e) {
				try {
					SRGlobalData.config.put(dataBinding, text);
				} catch (JSONException e1) {
				}
			}
		}

		/**
		 * Animate step.
		 * 
		 * @return true, if successful
		 */
		public boolean animateStep() {
			if (step < TOTAL_STEPS) {

				// Splits param over at most TOTAL_STEPS frames, so a change smaller than 6
				// advances by one per frame; a change of 0 ends in one frame.
				long p = param < TOTAL_STEPS ? Math.max(param, 1) : TOTAL_STEPS;

				int per = incr ? 1 : -1;
				addVal += step == p - 1 ? per * ((param / p) + param % p)
						: per * (param / p);

				step++;

				if (step >= p)
					stopAnimation();

				return true;
			} else
				return false;
		}

		/**
		 * Draw.
		 * 
		 * @param c
		 *            the c
		 * @param pt
		 *            the pt
		 * @param rel
		 *            the rel
		 */
		public void draw(Canvas c, Paint pt, boolean rel) {
			int x = rel ? SCALE_POS(boundsX, true) : boundsX;
			int y = rel ? SCALE_POS(boundsY, false) : boundsY;
			pt.setTextAlign(align == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
			c.drawText(insertCommas(getVisibleValue()), x, y
					+ SCALE_SIZE(boundsHeight) / 2 + pt.getTextSize() / 2, pt);
		}

		/**
		 * Draw.
		 * 
		 * @param c
		 *            the c
		 * @param pt
		 *            the pt
		 * @param rel
		 *            the rel
		 * @param big
		 *            the big
		 */
		public void draw(Canvas c, Paint pt, boolean rel, boolean big) {
			int x = rel ? SCALE_POS(boundsX, true) : boundsX;
			int y = rel ? SCALE_POS(boundsY, false) : boundsY;
			pt.setTextAlign(align == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
			c.drawText(insertCommas(getVisibleValue()), x, y
					+ SCALE_SIZE(boundsHeight) / 2 + pt.getTextSize() / 4, pt);
		}

		/**
		 * Gets the real value.
		 * 
		 * @return the real value
		 */
		public long getRealValue() {
			return text;
		}

		/**
		 * Gets the visible value.
		 * 
		 * @return the visible value
		 */
		public long getVisibleValue() {
			return tmpText + addVal;
		}

		/**
		 * Checks if is animating.
		 * 
		 * @return true, if is animating
		 */
		synchronized public boolean isAnimating() {
			return tmpText != text;
		}

		/**
		 * Sets the attrs.
		 * 
		 * @param x
		 *            the x
		 * @param y
		 *            the y
		 * @param width
		 *            the width
		 * @param height
		 *            the height
		 */
		public void setAttrs(int x, int y, int width, int height) {
			boundsX = x;
			boundsY = y;
			boundsWidth = width;
			boundsHeight = height;
		}

		/**
		 * Sets the text.
		 * 
		 * @param num
		 *            the new text
		 */
		synchronized public void setText(long num) {
			stopAnimation();
			text = num;
			tmpText = num;
			try {
				SRGlobalData.config.put(dataBinding, text);
			} catch (JSONException e) {
			}
		}

		/**
		 * Start animation with add.
		 * 
		 * @param amount
		 *            the amount to add
		 */
		synchronized public void startAnimationWithAdd(long amount) {
			incr = true;
			stopAnimation();
			text += amount;
			try {
				SRGlobalData.config.put(dataBinding, text);
			} catch (JSONException e) {
			}
			step = 0;
			param = amount;
		}

		/**
		 * Start animation with dec.
		 * 
		 * @param amount
		 *            the amount to subtract
		 */
		synchronized public void startAnimationWithDec(long amount) {
			incr = false;
			stopAnimation();
			text -= amount;
			try {
				SRGlobalData.config.put(dataBinding, text);
			} catch (JSONException e) {
			}
			step = 0;
			param = amount;
		}

		/**
		 * Stop animation.
		 */
		synchronized public void stopAnimation() {
			tmpText = text;
			addVal = 0;
			step = TOTAL_STEPS;
		}

	}

	static public class RollObject {

		int startY;

		int endY;

		long upTime;

		long downTime;

		long startTime;

		boolean rolling = false;

		GameView gameView;

		public int num;

		/**
		 * Instantiates a new roll object.
		 * 
		 * @param y1
		 *            the y1
		 * @param y2
		 *            the y2
		 * @param tU
		 *            the acceleration time
		 * @param tD
		 *            the deceleration time
		 * @param gw
		 *            the game view
		 */
		RollObject(int y1, int y2, long tU, long tD, GameView gw) {
			startY = y1;
			endY = y2;
			upTime = tU;
			downTime = tD;
			gameView = gw;
		}

		public boolean deccelerating() {
			return System.currentTimeMillis() - startTime > upTime + downTime
					/ 2;
		}

		/**
		 * Gets the current offset: constant speed for upTime, then a linear
		 * slow-down over downTime.
		 * 
		 * @return the current offset
		 */
		public int getCurrentOffset() {
			float alpha = (Math.abs(endY - startY))
					/ (upTime + downTime / (float) 2.0);
			long curTime = System.currentTimeMillis();
			long rU = (curTime - startTime < upTime ? curTime - startTime
					: upTime);
			float Y = rU * alpha;

			float decY = 0;

			if (rU == upTime) {
				long rD = (curTime - startTime < upTime + downTime ? curTime
						- startTime - upTime : downTime);

				if (!(curTime - startTime < upTime + downTime)) {
					if (rolling) {
						rolling = false;
						gameView.rollingFin(this);
					}
				}

				decY = alpha * (rD - (rD * rD) / (2.0F * downTime));
			}

			return (endY - startY > 0) ? Math.round(Y + decY) : -Math.round(Y + decY);

		}

		/**
		 * Gets the y1.
		 * 
		 * @return the y1
		 */
		public int getY1() {
			return startY;
		}

		/**
		 * Gets the y2.
		 * 
		 * @return the y2
		 */
		public int getY2() {
			return endY;
		}

		/**
		 * Gets the deceleration time.
		 * 
		 * @return the long
		 */
		public long gettD() {
			return downTime;
		}

		/**
		 * Gets the acceleration time.
		 * 
		 * @return the long
		 */
		public long gettU() {
			return upTime;
		}

		/**
		 * Checks if is rolling.
		 * 
		 * @return true, if is rolling
		 */
		public boolean isRolling() {
			return rolling;
		}

		/**
		 * Sets the y1.
		 * 
		 * @param y1
		 *            the new y1
		 */
		public void setY1(int y1) {
			this.startY = y1;
		}

		/**
		 * Sets the y2.
		 * 
		 * @param y2
		 *            the new y2
		 */
		public void setY2(int y2) {
			this.endY = y2;
		}

		/**
		 * Sets the deceleration time.
		 * 
		 * @param tD
		 *            the td
		 */
		public void settD(long tD) {
			this.downTime = tD;
		}

		/**
		 * Sets the acceleration time.
		 * 
		 * @param tU
		 *            the tu
		 */
		public void settU(long tU) {
			this.upTime = tU;
		}

		/**
		 * Start.
		 */
		public void start() {
			if (rolling)
				return;
			if (!rolling) {
				startTime = System.currentTimeMillis();
				rolling = true;
			}
		}

	}
}
