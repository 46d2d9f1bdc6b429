package com.mw.slotsroyale;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mw.activity.DownloadManager;
import com.mw.activity.MWHorizontalSlider;
import com.mw.activity.MWWebViewer;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;

public class SRGameActivity extends LoginActivity implements View.OnClickListener,
		View.OnTouchListener, AccelerometerListener, MWHttpCallback {

	GameView gView = null;
	RelativeLayout layout = null;
	AlertDialog cashoutdl = null;
	public SRButton xpbutton;

	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel competeWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;

	public Integer[] paylines = new Integer[] { 1, 2, 3 };

	public SRButton pushButs[][];
	public SRButton nudges[];
	public SRButton holds[];
	public int wheelState;
	private ConnectionHandler connectionHandler;

	private UIHandler uihandler;

	private MWHorizontalSlider.OnProgressChangeListener xpchangeListener;

	private Handler invisibleHandler;

	long starttime;

	boolean showing_permission_dialog;

	public View adSpinnerRelLayout;

	public static class ConnectionHandler extends Handler {

		/**
		 * Ten seconds in milliseconds (1 × 10 × 1000 = 10000).
		 */
		public static final long SYNC_DELAY_TIME = 1l * 10l * 1000l;

		public static final int MESSAGE_CONNECT_SERVER = 0;
		SRGameActivity sma = null;

		public ConnectionHandler(SRGameActivity sma) {
			super();
			this.sma = sma;
		}

		@Override
		public void handleMessage(Message msg) {
			// After connecting, any other connect requests still queued are dropped, so a burst of
			// posts leads to one connection attempt.
			if (msg.what == MESSAGE_CONNECT_SERVER) {
				sma.connectToGameServer();
				removeMessages(MESSAGE_CONNECT_SERVER);
			}
		}
	}

	/**
	 * Clicks that only open screens or dialogs are handled before the wheelState check. Once a
	 * wheel is active (wheelState != 0), the reel, hold, nudge and bet buttons below are ignored.
	 */
	@Override
	public void onClick(View src) {
		int id = src.getId();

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

		// The slot type is committed to preferences before cleanup so that reloadIms, run a second
		// later, picks up the new value. prevCurrentIndex = -1 makes the next draw treat the index
		// as new.
		if (src.getId() == R.id.classic_icon_bg) {
			try {
				SharedPreferences pref = PreferenceManager
						.getDefaultSharedPreferences(this);
				SharedPreferences.Editor edit = pref.edit();
				edit.putInt("slottype", 0);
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

		// If a wheel is already running, the bonus choice only closes the dialog. The video game
		// starts only from the idle state, and the labels are hidden first.
		if (src.getId() == R.id.bb_video_icon) {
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

		// The leaderboard opens only after the privacy dialog has been accepted. Otherwise the
		// permission dialog (8200) is shown instead.
		if (src == findViewById(R.id.sr_gl_score)) {
			if(acceptedPrivacy()){
				showLeaderBoard();
				return;
			}
			setLastShownPermissionPopup();
			this.showDialog(8200);
			return;
		}

		if (wheelState != 0) {
			return;
		}

		// A nudge marks its reel slot with status 1 and rolls that reel at once. The button is
		// then hidden, so each nudge works once.
		for (int i = 0; i < 3; i++) {
			if (nudges[i].getVisibility() == View.VISIBLE && nudges[i] == src) {
				if (gView.rollAvailable[i] == 0) {
					gView.reelstatus[i][nudges[i].extraInt] = 1;
					gView.roll(i);
					nudges[i].setVisibility(View.GONE);
					return;
				}
			}
		}

		// A hold marks its reel slot with status 2 and only redraws. Nothing rolls until the
		// reel's own roll button is pressed.
		for (int i = 0; i < 3; i++) {
			if (holds[i].getVisibility() == View.VISIBLE && holds[i] == src) {
				if (gView.rollAvailable[i] == 0) {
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
		// A reel's buttons only act while rollAvailable for that reel is 0.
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
					// Cycles the payline count through 1..5. For example 3 → 4, 5 → 1, and a
					// stored 0 becomes 1.
					int val = getPayline(i) % 5 + 1;
					setPayline(i, val);
					playGenericAudio(R.raw.click3);
					Message msg = new Message();
					msg.what = i;
					// Message.what carries the reel index, not a message type.
					invisibleHandler.sendMessage(msg);
					return;
				}
			}
		}

		for (int i = 0; i < 3; i++) {
			if (pushButs[i][2] == src) {
				if (gView.rollAvailable[i] == 0) {
					// Steps the bet multiplier 1 → 2 → 3 → 1 while keeping bet = multiplier ×
					// paylines[i] × XP. Example: XP 2, paylines[i] 3, bet 18: 18/2/3 = 3, 3 % 3 +
					// 1 = 1, so the new bet is 1 × 3 × 2 = 6. Integer division; getMyXP() and
					// paylines[i] must be nonzero.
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
					// Maximum bet is 3 × payline count × XP. For example 5 paylines at XP 2 gives
					// 30.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs before setContentView; the layout is inflated only after tournamentMode is
		// read and the balances are merged.
		prepareInAppData();
		try {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Throwable t) {

		}
		starttime = System.currentTimeMillis();
		cd = new CurrentDownload(this);

		try {
			// When there are no extras the exception is swallowed and tournamentMode keeps its
			// earlier value.
			tournamentMode = getIntent().getExtras().getBoolean("tournament");
		} catch (Exception ex) {
		}

		mergeCashANDChip();
		setContentView(R.layout.sr_game_layout);
		create();

		DownloadManager.getInstance(this);

		try {
			adSpinnerRelLayout = findViewById(R.id.adSpinner);
			// The empty listener makes the spinner overlay consume taps, so touches do not reach
			// the game views underneath.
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

			// Without the "<<>>" separator, indexOf returns -1 and substring throws. The catch
			// below then skips the screen and leaves the launch counter unchanged.
			int index = dataObject.indexOf("<<>>");

			String value = dataObject.substring(0, index);
			String modulus = dataObject.substring(index + 4);
			// The counter starts at 1 when absent and is incremented on every pass through here.
			// With modulus 3 the screen opens when the counter is 3, 6, 9 and so on. A modulus of
			// 0 throws ArithmeticException, which the catch below absorbs.
			int adscreenkey = 1;
			try {
				adscreenkey = MWDeviceGlobals.config
						.getInt("#s_ad_screen_key_s#");
			} catch (Exception ex) {
				// ignore it
			}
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

		connectionHandler = new ConnectionHandler(this);
		uihandler = new UIHandler(this);

		getWindowManager().getDefaultDisplay();

		if (!tournamentMode) {
			// Defaults to "Y", so plainLayout is used whenever the config path is missing.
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
		// Runs after the chosen layout is built, so it sizes whichever layout was set up.
		resizingLayouts();

		if (tournamentMode)
			competeWorthLabel.setText(0L);
		if (!tournamentMode) {
			try {
				Bundle extras = getIntent().getExtras();
				boolean isNew = extras.getBoolean("NEW");
				// The NEW flag is cleared on the extras Bundle after reading; the update is
				// fetched only when the flag was true.
				extras.putBoolean("NEW", false);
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
	 * Dialogs come from showDialog and are cached by the Activity. Calling removeDialog discards
	 * the cache, so the next showDialog rebuilds the dialog here with current values.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {

		case 0: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			// The title is chosen from the balances before resetCashANDChip runs. That reset
			// happens when the dialog is built, not when Ok is pressed. A combined balance under
			// 20 gets the bankrupt wording.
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
			return alertDialog;
		}

		case 1:
			return null;
		case 2: {
			AlertDialog alertDialog = new AlertDialog.Builder(
					SRGameActivity.this).create();
			alertDialog.setTitle("Resetting Credits on Request");
			// The cash amount is read when the dialog is built, so it shows the value at that
			// moment.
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

			// These icons route back to this activity's onClick, which closes dialog 24 itself.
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

		// Not cancelable, so one of the two buttons must be used. Both buttons push getLastInter
		// forward by 5000 and clear showing_permission_dialog. Only ACCEPT records consent and
		// restores scores.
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


			// Set when the dialog is built; the button handlers clear it again.
			showing_permission_dialog = true;
			alertDialog.setCancelable(false);
			return alertDialog;
		}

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

			// The slider runs up to the XP level reached and starts at the XP level now in play.
			// The choice takes effect only when Ok is pressed.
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
			// The current slot type gets an opaque grey background and the other gets a fully
			// transparent one (alpha 0x00). Together they mark the selection.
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

			// The root of the slotchoice layout must be a LinearLayout, or this cast throws.
			LinearLayout bll = (LinearLayout) textEntryView;

			bll.addView(des2);
			return dialog;
		}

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

			// Rating pushes getLastInter forward by 60 × 1000 = 60000 and stores the rated flag.
			// If storing the flag fails, the store page still opens.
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
}
