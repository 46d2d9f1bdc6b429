package com.mw.slotsroyale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mw.activity.MWHorizontalSlider;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWHttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

import vp.vp.Vpoker;

/**
 * Hosts the slot game and also receives accelerometer updates, HTTP callbacks and click and touch
 * events.
 */
public class SRGameActivity extends LoginActivity implements
		View.OnClickListener, View.OnTouchListener, AccelerometerListener,
		MWHttpCallback {

	/**
	 * Runs a server connect on the thread that owns this handler.
	 */
	public static class ConnectionHandler extends Handler {
		public static final int MESSAGE_CONNECT_SERVER = 0;
		/**
		 * 10 seconds, in milliseconds.
		 */
		public static final long SYNC_DELAY_TIME = 10000;
		SRGameActivity sma = null;

		public ConnectionHandler(SRGameActivity sma_) {
			sma = sma_;
		}

		@Override
		public void handleMessage(Message msg) {

			int what = msg.what;
			switch (what) {
			case MESSAGE_CONNECT_SERVER:
				sma.connectToGameServer();
				// Drops connect requests queued while this one was pending, so a burst of them
				// makes only one connect.
				removeMessages(MESSAGE_CONNECT_SERVER);
				break;
			}
		}
	}

	public static final int BAR1 = 9;
	public static final int BAR2 = 6;
	public static final int BAR3 = 4;

	public static final int BASE_HGT = 320;
	/**
	 * 634 (480 + 154).
	 */
	public static final int BASE_VIEW_HGT = 480 + 154;
	/**
	 * 1352 (800 + 552).
	 */
	public static final int BASE_VIEW_WID = 800 + 552;

	public static final int BASE_WID = 480;

	public static final int BELL = 5;

	/**
	 * 10 seconds, in milliseconds; not final, so it can be changed at runtime.
	 */
	public static int BUTTON_TIMOUT_FAST = 1000 * 10;

	/**
	 * 40 seconds, in milliseconds; not final, like the fast timeout.
	 */
	public static int BUTTON_TIMOUT_SLOW = 1000 * 40;

	public static final int CHERRY = 3;

	/**
	 * Symbol constants COIN through BAR1 cover indexes 0..9, the same count as the entries in
	 * item_prob, run_time_item_prob and paytable.
	 */
	public static final int COIN = 0;

	public static final int DIAM = 8;

	public static final String JACKPOTS = "#JACKPOTS_SR_AN#";

	private static long lastInterstitialTime = 0;

	public static final int MARTINI = 2;

	public static final int ORAN = 7;

	public static final int SEVEN = 1;
	public static final int SWIPE_THRESHOLD = 24;
	public static final int TOTAL_CASH_OUT_STEPS = 4;
	public static int VIEW_HGT = 0;
	public static int VIEW_WID = 0;
	public static final int WHEEL_STATE_DONE = 0;
	public static final int WHEEL_STATE_HARDSPIN = 2;
	public static final int WHEEL_STATE_HITSTART = 3;
	public static final int WHEEL_STATE_SLOWSPIN = 1;
	public static final int WHEEL_STATE_VP = 4;
	public static final int WHEEL_STATE_VP_STARTED = 5;
	public static int Xdiv, Ydiv;
	public static final String __NAME = "SRGameActivity";
	public static boolean adClicked = false;
	public static int customX, customY, prevCustomX, prevCustomY;
	static int newcount = 0;
	public static int playonline_shown = 0;
	public static long todayScore = -1;
	public static int trailWid = 0;
	public static Random randGen = new Random(System.currentTimeMillis());

	public static final int item_prob[] = { 7, 9, 5, 2, 8, 6, 6, 6, 7, 8 };
	/**
	 * Twenty entries, so valid indexes are 0..19.
	 */
	public static final int wheelmap[] = { 800, 200, 100, 20, 800, 200, 1000,
			100, 20, 50, 600, 50, 200, 400, 20, 600, 400, 50, 400, 100 };
	public static final int run_time_item_prob[] = new int[10];
	public static final int paytable[][] = { { 2000, 4000, 10000, 1 },
			{ 500, 1000, 1500, 1 }, { 300, 600, 900, 0 }, { 1, 2, 3, 0 },
			{ 200, 400, 600, 0 }, { 30, 60, 90, 0 }, { 150, 300, 450, 0 },
			{ 10, 20, 30, 0 }, { 5, 10, 15, 0 }, { 1, 2, 3, 2 } };
	/**
	 * scoreTypes and scoreTypeIms both hold fourteen entries, matched by position.
	 */
	public static String[] scoreTypes = new String[] { "Hall of Fame",
			"TODAYs HIGHEST WINNER", "XP", "CurrentWorth", "HighestWorth",
			"Rolex", "Pendant", "Limo", "Yacht", "Mansion", "GolfCourse",
			"PrivateJet", "Island", "Shuttle" };
	public static Integer[] scoreTypeIms = { R.drawable.st0, R.drawable.st12,
			R.drawable.xp, R.drawable.st1, R.drawable.st2, R.drawable.st3,
			R.drawable.st4, R.drawable.st5, R.drawable.st6, R.drawable.st7,
			R.drawable.st8, R.drawable.st9, R.drawable.st10, R.drawable.st11, };
	public static int[] smileyImg = { R.drawable.smily1, R.drawable.smily2,
			R.drawable.smily3, R.drawable.smily4, R.drawable.smily5,
			R.drawable.smily6, R.drawable.smily7 };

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

	Animation pushin = null;
	Animation pushout = null;
	Animation scaleupanimation1;
	Animation scaleupanimation2;

	AlertDialog cashoutdl = null;
	RelativeLayout vpview = null;
	Vpoker vp = null;

	public boolean settingCards = false;
	public boolean showingDeal = true;
	boolean stopped = false;

	int cashoutLeave = 0;

	public long cashOutVal = 0;
	int tmpCounter = 0;
	public View nextAdView = null;

	boolean pushButsHidden[] = { false, false, false };

	public int winlines_3reel[][] = { { 91, 426 }, { 353, 426 }, { 91, 464 },
			{ 353, 464 }, { 91, 387 }, { 353, 387 }, { 93, 370 }, { 353, 482 },
			{ 93, 482 }, { 353, 370 }, };
	/**
	 * Nine boxes as {left, top, right, bottom}, in a 3x3 grid taken row by row: boxes 1-3 are the
	 * top row (y 367), 4-6 the middle (y 406) and 7-9 the bottom (y 444).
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
	public int adCount = 0;

	public int cur_win_highlights_3reel[][][] = {
			{ { -1, 0, 0, 0 }, { -1, 0, 0, 0 }, { -1, 0, 0, 0 },
					{ -1, 0, 0, 0 }, { -1, 0, 0, 0 } },
			{ { -1, 0, 0, 0 }, { -1, 0, 0, 0 }, { -1, 0, 0, 0 },
					{ -1, 0, 0, 0 }, { -1, 0, 0, 0 } },
			{ { -1, 0, 0, 0 }, { -1, 0, 0, 0 }, { -1, 0, 0, 0 },
					{ -1, 0, 0, 0 }, { -1, 0, 0, 0 } } };

	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel competeWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;
	public AnimatedIntTextLabel highestEverWorthLabel = null;

	public Integer[] paylines = new Integer[] { 1, 2, 3 };
	public SRTextView[] paylinesLabels = new SRTextView[3];
	public Integer[] bet = new Integer[] { 1, 4, 9 };
	public SRTextView[] betLabels = new SRTextView[3];

	public AnimatedIntTextLabel[] payOutLabels = new AnimatedIntTextLabel[3];

	public int[] offset = new int[] { 0, 447, 893 };

	public SRButton pushButs[][] = new SRButton[3][5];

	public SRButton nudges[] = new SRButton[3];

	public SRButton holds[] = new SRButton[3];

	public int[][] holdpos = new int[][] { { 86, 343, 88, 28 },
			{ 179, 343, 88, 28 }, { 271, 343, 88, 28 } };
	/**
	 * Same edge form as highlight_boxes; each entry spans one reel column from y 350 to 484.
	 */
	public int[][] heldpos = new int[][] { { 90, 350, 169, 484 },
			{ 182, 350, 261, 484 }, { 274, 350, 353, 484 } };

	public int wheelSpins = 0;

	public int numSpinsLeft = 0;

	public int wheelState = WHEEL_STATE_DONE;

	public int currAngle = 0;

	public int vp_bet = 0;

	public int nowShowingPushIn = 0;

	public long jackpotTimer = 0;

	public MediaPlayer rollPlayer = null;

	public MediaPlayer payout_small_player = null;

	public MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			try {
				// Playback starts as soon as the asynchronous prepare finishes.
				mp.start();
			} catch (Throwable e) {
			}
		}
	};

	public MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) {
			try {
				// Releases the finished player and clears its slot in tmp, so that slot can take a
				// new player.
				mp.release();
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i] == mp)
						tmp[i] = null;
				}
			} catch (Throwable e) {
			}
		}
	};
	public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		public boolean onError(MediaPlayer mp, int what, int extra) {
			try {
				mp.release();
				for (int i = 0; i < tmp.length; i++) {
					if (tmp[i] == mp)
						tmp[i] = null;
				}
			} catch (Throwable e) {
			}
			// Returning true marks the error as handled, so MediaPlayer does not go on to call the
			// completion listener on the released player.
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

	private MWHorizontalSlider.OnProgressChangeListener xpchangeListener = new MWHorizontalSlider.OnProgressChangeListener() {

		public void onProgressChanged(View seekbar, int progress) {
			try {
				MWHorizontalSlider s = (MWHorizontalSlider) seekbar;
				// A value of 0 is pushed back to 1, so the exchange amount is never zero; the XP
				// label is then set by the callback for 1.
				if (progress == 0) {
					s.setProgress(1);
					return;
				}
				// The label that shows the amount is found through the slider's grandparent view.
				View v = (View) (s.getParent().getParent());
				((TextView) v.findViewById(R.id.exch_how_much)).setText("XP "
						+ progress);
			} catch (Exception e) {

			}
		}
	};
	boolean showing_permission_dialog = false;
	private final int REQUEST_CODE_ASK_PERMISSIONS_FORCE_PARAM = 122;
	private Handler vpHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Makes a new Vpoker on every message, but the layout is inflated only once and
				// reused.
				vp = new Vpoker();
				vp.delegate = SRGameActivity.this;
				if (vpview == null) {
					LayoutInflater li = (LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE));
					vpview = (RelativeLayout) li.inflate(R.layout.vp, null);
				}
				RelativeLayout.LayoutParams vpLp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				float density2 = getResources().getDisplayMetrics().density;
				// Converts 32 and 34 dp to pixels and rounds them; at density 1.5 the margins are
				// 48 and 51 px.
				vpLp.setMargins((int) (32 * density2 + 0.5f),
						(int) (34 * density2 + 0.5f), 0, 0);
				layout.addView(vpview, vpLp);
				hideLabels();
				((Button) vpview.findViewById(R.id.vp_draw)).setEnabled(false);
				((Button) vpview.findViewById(R.id.deal)).setEnabled(true);
				showingDeal = true;
				resetBet();
				try {
					findViewById(R.id.btn_tournament).setVisibility(
							View.GONE);
					((View)findViewById(R.id.txt_playonline)).setVisibility(View.GONE);
				} catch (Throwable t) {

				}
			} catch (Exception | Error e) {
				// On any failure the poker view is closed and dialog 26 is shown; gView is redrawn
				// on both paths.
				closevp(null);
				showDialog(26);
			}
			gView.myinvalidate(false);
		}
	};
	private Handler adHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Returns before rescheduling, so once ads are purchased the 30-second ad loop ends.
			if (isAdPurchased()) {
				return;
			}

			adCount++;
			// Commits data on every third tick, which is about every 90 seconds at the 30-second
			// interval; this also runs after stopped is set.
			if (adCount % 3 == 0) {
				commitData();
			}
			if (stopped)
				return;

			try {
				if (nextAdView == null) {
					nextAdView = adMgr.getAd(SRGameActivity.this);
					float density = getResources().getDisplayMetrics().density;
					// 320x50 dp banner; at density 2 that is 640x100 px.
					RelativeLayout.LayoutParams layparams = new RelativeLayout.LayoutParams(
							(int) (320 * density + 0.5f),
							(int) (50 * density + 0.5f));
					layparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					layparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					try {
						// The adMgr layout is taken out of any earlier parent before the new view
						// is added.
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
						// A view that still has a parent cannot be added again, so it is detached
						// before addView.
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
			if (!stopped) {
				Message nextmsg = new Message();
				adHandler.sendMessageDelayed(nextmsg, (long) (30 * 1000));
			}

		}
	};
	// 0: hide the panels and schedule the jackpot panel, 1: show the growing
	// jackpot, 2: show a jackpot payout, 3: countdown tick of the jackpot panel
	private Handler pushInHandler = new Handler() {
		public int count = 0;

		public String getTime(long interval) {
			// Counts down from 60 s using whole seconds: 45,500 ms elapsed gives "0:15", 55 s
			// gives "0:5" with no zero padding, and anything past 60 s gives "".
			long seconds = 60 - interval / 1000;
			if (seconds < 0) {
				return "";
			}
			return "0:" + seconds;
		}

		public void handleMessage(Message msg) {

			try {
				// Each message cancels every pending one, so only one panel chain runs at a time.
				removeAllMessages();
				if (msg.what == 0) {
					if (nowShowingPushIn == 1)
						findViewById(R.id.sjintrude).startAnimation(pushout);
					if (nowShowingPushIn == 2)
						findViewById(R.id.sjwin).startAnimation(pushout);
					nowShowingPushIn = 0;
					// Waits out the rest of the minute since jackpotTimer; 20 s elapsed gives a
					// 40,000 ms delay.
					long change = 60 * 1000
							- (System.currentTimeMillis() - jackpotTimer);
					if (change <= 0) {
						sendEmptyMessage(1);
						return;
					}
					pushInHandler.sendEmptyMessageDelayed(1, change);
					return;
				} else if (msg.what == 1) {
					// The panel only slides in while the wheel is idle, but its state and text
					// update anyway.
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
					// The jackpot grows by 200 at most once per minute, and the new total is
					// written back to config.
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
					if (nowShowingPushIn == 1)
						findViewById(R.id.sjintrude).startAnimation(pushout);
					if (wheelState == WHEEL_STATE_DONE
							&& nowShowingPushIn != 2)
						findViewById(R.id.sjwin).startAnimation(pushin);
					nowShowingPushIn = 2;
					// Returns to state 0 after 4 seconds.
					pushInHandler.sendEmptyMessageDelayed(0, 4000);
					int bal = 0;
					try {
						bal = SRGlobalData.config.getInt(JACKPOTS);
					} catch (JSONException e) {
					}
					((TextView) findViewById(R.id.sjpay)).setText("$" + bal);
					try {
						// The whole balance is shown as paid out, and the stored jackpot is reset
						// to 0.
						SRGlobalData.config.put(JACKPOTS, 0);
					} catch (JSONException e) {
					}
				} else if (msg.what == 3) {
					if (nowShowingPushIn == 1) {
						// Starting from count 0, the panel gets three more one-second ticks, then
						// message 0 hides it after 800 ms; it ends sooner once the minute is up.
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
	private Handler invisibleHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Shows the labels again that hideLabels hid.
			unHideLabels();
		}
	};
	ArrayList<Bitmap> recyclebitmaps = new ArrayList<Bitmap>();
	ArrayList<Drawable> drawablesToKeep = new ArrayList<Drawable>();
	ArrayList<Drawable> subDrawablesToKeep = new ArrayList<Drawable>();

	long starttime = -1;
	public View adSpinnerRelLayout = null;
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	public ProgressDialog ac_progressDialog = null;
	/**
	 * Holds up to six players; the completion and error listeners clear a player's slot when it is
	 * released.
	 */
	MediaPlayer tmp[] = new MediaPlayer[6];
	int lastinsert = 0;

	private Timer clientUpdateTimer = null;
	private TimerTask clientUpdateTimerTask = null;

	public JSONObject last_payload = null;
	public AlertDialog failDialog = null;


	int oldrank = 10000;
	public MyRunnable mMyRunnable = new MyRunnable(this);

	MyHandler myHandler = new MyHandler(this);

	List<TournamentScrollerData> tournamentScrollerData = Collections
			.synchronizedList(new ArrayList<TournamentScrollerData>());
	int tournamentScrollerDataindex = 0;
	int lastScrollerDataindex = 0;
	/**
	 * parentr and the five id arrays after it are matched by position, one entry for each of three
	 * rows.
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

	
	int smilyIndex = -1;
	int seconds = 30;
	boolean isStartingDialogVisible = false;
	int RoomTime=0;
	long lastTick=0;
	
	public ArrayList<Integer> smilyAnimateList = new ArrayList<Integer>();

	Random r = new Random(System.currentTimeMillis());

	public SRGameActivity() {
		super();
		init1();
		
	}

}
