/*
 * Base activity that tracks which screen is currently resumed and forwards static calls (sound
 * timers, music, terms status, local scores) to that screen through BaseInterface. onResume
 * records the current and previous screens, onStart stores the display size and starts
 * NotifyClient, and onStop stops it again. onPause, onStop and onDestroy each save game data and
 * write MWDeviceGlobals.config to private preferences. postMessage sends a status update as an
 * OAuth-signed HTTP POST on a background thread, storing a new access token first when it is given
 * the authorization redirect.
 */
package com.mw.commonutils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import com.mw.activity.AppInterface;
import com.mw.activity.BaseInterface;
import com.mw.activity.DownloadManager;
import com.mw.activity.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Subclasses override the empty BaseInterface hooks; the base versions do nothing or return null
 * or false, so the static forwarders are harmless when a screen does not override them.
 */
public class MWActivity extends Activity implements BaseInterface, MWTwitListener {

	public static final String FILE_WID = "_SurrogateActivityFileWIDFILE_";
	public static final String FILE = "_SurrogateActivityFile_";
	public static final String ADTAG = "AdTag";

	/**
	 * lastKnownBaseActivity holds the previous screen of a different class and
	 * currentKnownBaseActivity the one most recently resumed; both are set only in onResume.
	 */
	public static BaseInterface lastKnownBaseActivity;
	public static BaseInterface currentKnownBaseActivity;

	public static String WEB_URL = "";

	public static boolean adsOn = true;

	public static String SHARE_MSG = "";

	public static String MESSAGE;

	/**
	 * Keys for the persisted config and preferences; in this class only FILE, TWIT_AUTH_TOKEN and
	 * TWIT_AUTH_SECRET are read or written.
	 */
	public static final String LAST_PLAYED_SCORE = "#s_lpsc_s#";
	public static final String LAST_PLAYED_DAY = "#s_lpd_s#";
	public static String DOMAIN;
	public static String AUTH_URL;
	public static final String MORE_APPS_URL = "http://configservice.vendor.example/more?appid=";
	public static final String FIRST_WIN_KEY = "#s_fwinkey_s#";
	public static final String FRQ_KEY = "#s_ad_screen_key_s#";
	public static final String LAST_INTERSTITIAL = "#s_lastinters_s#";
	public static final String CFG = "cfg";
	public static final String NET_CFG = "cfg_net";
	public static final String UUID_KEY = "##uuidkey##";
	public static final String TEMP_USER_NAME = "##tmp_usnm##";
	public static final String USER_NAME = "##usnm##";
	public static final String RATED_GOOGLEPLAY = "##mwrr_RATED_GOOGLEPLAY##";
	public static final String LAST_RATED_GOOGLEPLAY = "#mwrrs_LAST_RATED_GOOGLEPLAY_s#";
	public static final String INSERT_ACC_UUID_STORE = "##insr_acc_uuid_str##";
	public static final String PREVIOUS_SCORE_SYNC = "##prv_scr_sync##";
	public static final String PROTOCOL_SWITCH_RESET = "#PROTOCOL_SWITCH_RESET##";
	public static final String LAST_PERMISSION_ASK_TIME = "##prm_last_ask_time_str##";
	public static final String PERMISSION_DENIED_ALREADY = "##prm_denied_already_str##";
	public static final String PERMISSION_DENIED_ALREADY_READ_EXTERNAL = "##prm_denied_already_read_ext_str##";

	public static final String MY_FB_ID = "#s_fbid_s#";

	public static final String TWIT_AUTH_TOKEN = "tat";
	public static final String TWIT_AUTH_SECRET = "tas";

	public static final String ADSCREEN_KEY = "ad_screen";
	public static final String MOREAPPS_KEY = "more_apps";
	public static boolean ShowBestDeal = false;

	public static long[] scores;
	public static String[] scoreTypes;
	public static Integer[] scoreTypeIms;

	public static final String IN_APP_CFG_STR = "inapp";

	public static final String IN_APP_ADS_STR = "ads";
	public static final String IN_APP_DIAM_STR = "diamonds";
	public static final String IN_APP_CHIP_STR = "chips";
	public static final String IN_APP_PROMOTE_DIAM_STR = "promotediamonds";
	public static final String IN_APP_ABBR_STR = "abbr";
	public static final String IN_APP_TITLE_STR = "title";
	public static final String IN_APP_SHORT_DESC_STR = "short_desc";
	public static final String IN_APP_LONG_DESC_STR = "long_desc";
	public static final String IN_APP_BEST_STR = "best";
	public static final String IN_APP_BEST_MARKER_STR = "bestmarker";
	public static final String IN_APP_UNBEST_STR = "unbest";
	public static final String IN_APP_MISC_STR = "misc";
	public static final String IN_APP_CONSUMABLE_STR = "consumable";
	public static final String IN_APP_ADFREE_STR = "adfreemillis";
	public static final String IN_APP_REAL_MULTIPLE_STR = "realprice_multiple";
	public static final String IN_APP_SHOW_BEST_STR = "showbestpopups";
	public static final String IN_APP_BEST_DEAL_SHOWN_STR = "#inapp_deal_shown";
	public static final String IN_APP_SAVE_PURCHASED_ONCE_STR = "#inapp_purch_once";
	public static final String IN_APP_FREE_GIVE_AWAY = "freegiveawaycount";
	public static final String IN_APP_MAX_FOLLOW_THRU = "maxfollowthru";

	public static String playStartDay = "";

	public static int spinCount;

	public static int lastConnectionId = -1;

	public static Thread savingThread;
	public static DownloadManager assetdm;

	public static ImageDownloader imd;

	public static void cancelSoundTimer() {
		// instanceof is false for null, so this check also skips the call when no activity has
		// resumed yet; the other static forwarders rely on the same rule.
		if (currentKnownBaseActivity instanceof BaseInterface) {
			currentKnownBaseActivity.cancelStopSoundTimer();
		}
	}

	/**
	 * Saves the application's game data first, then writes the string form of the shared config
	 * under the key FILE in the FILE preferences. commit() writes synchronously. Any exception is
	 * swallowed so lifecycle callbacks never fail, but if saveGameData throws, the config is not
	 * written.
	 */
	public void commitData() {
		try {
			if (getApplication() instanceof AppInterface) {
				((AppInterface) getApplication()).saveGameData();
			}
			SharedPreferences preferences = getSharedPreferences(FILE, MODE_PRIVATE);
			SharedPreferences.Editor preferencesEditor = preferences.edit();
			preferencesEditor.putString(FILE, MWDeviceGlobals.config.toString());
			preferencesEditor.commit();
		}
		catch (Exception ignore) {

		}
	}

	public void finish() {
		// The transition is set right after super.finish so the fade applies to this finish.
		super.finish();
		// The fade is applied only on releases newer than DONUT, and it goes through MWLatestSDK.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			myOverridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		}
	}

	public ArrayList getLocalScores() {
		return null;
	}

	public static MWActivity getCurrentKnownActivity() {
		// Returns null before any activity has resumed; the cast throws if the current screen is a
		// BaseInterface that is not an MWActivity.
		return (MWActivity) currentKnownBaseActivity;
	}

	public static ArrayList getLocalScoresList() {
		if (currentKnownBaseActivity instanceof BaseInterface) {
			return currentKnownBaseActivity.getLocalScores();
		}
		return null;
	}

	public int getResourceIdForDrawable(String packageName, String name) {
		// getIdentifier returns 0 when no drawable with that name exists in the package.
		return getResources().getIdentifier(name, "drawable", packageName);
	}

	public boolean getTOSstatusBI() {
		return false;
	}

	/**
	 * Reports false while no activity has resumed.
	 */
	public static boolean getTOSstatus() {
		if (currentKnownBaseActivity instanceof BaseInterface) {
			return currentKnownBaseActivity.getTOSstatusBI();
		} else {
			return false;
		}
	}

	public Handler getUIHandler() {
		return null;
	}

	public void myOverridePendingTransition(int animIn, int animOut) {
		MWLatestSDK.overridePendingTransition(this, animIn, animOut);
		// Logs an analytics event on every transition, including each finish.
		NotifyClient.logAnalyticInfo("Launching New Activity");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preferences object is static, so the first activity created opens it and every later
		// activity shares it.
		if (twitSharedPreferences == null) {
			twitSharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
		}

		adMgr = MWAdMgr.getInstance(MWDeviceGlobals.config);


		// Requesting the no-title feature must happen before any content view is set, so
		// subclasses have to call super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

	}

	public static void startBBMusic() {
		if (currentKnownBaseActivity instanceof BaseInterface) {
			currentKnownBaseActivity.startMusic();
		}
	}

	@Override
	public void startMusic() {
	}

	public static void stopSoundsDelayed() {
		if (currentKnownBaseActivity instanceof BaseInterface) {
			currentKnownBaseActivity.stopAllSoundsDelayed();
		}
	}

	public static void storeTOSstatus(boolean yesag) {
		if (currentKnownBaseActivity instanceof BaseInterface) {
			currentKnownBaseActivity.storeTOSstatusBI(yesag);
		}
	}

	@Override
	public void stopAllSoundsDelayed() {
	}

	@Override
	public void cancelStopSoundTimer() {
	}

	@Override
	public void storeTOSstatusBI(boolean yesag) {
	}

	@Override
	protected void onDestroy() {
		// Data is committed before super.onDestroy while the activity's context is still fully
		// usable.
		commitData();
		super.onDestroy();
		System.out.println("Destroying activity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		super.onKeyDown(keyCode, event);

		switch (keyCode) {
			// Back finishes this activity with the fade from finish and consumes the event; other
			// keys fall through to the superclass result.
			case KeyEvent.KEYCODE_BACK:
				finish();
		
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		commitData();
		super.onPause();
	}

	protected void onResume() {

		super.onResume();

		try {
			// Classes are compared by name so that resuming the same screen type again does not
			// overwrite the previous screen with itself. Example: A resumes, then B gives last=A
			// and current=B; B resuming again leaves last=A.
			if ((currentKnownBaseActivity != null) && !currentKnownBaseActivity.getClass().getName().equals(getClass().getName())) {
				lastKnownBaseActivity = currentKnownBaseActivity;
			}
			currentKnownBaseActivity = this;
		}
		catch (Exception ignore) {

		}

	}

	protected void onStart() {
		// The display size is read on every start, so later starts refresh the stored width and
		// height.
		Display display = getWindowManager().getDefaultDisplay();
		MWDeviceGlobals.setWidth(display.getWidth());
		MWDeviceGlobals.setHeight(display.getHeight());
		super.onStart();
		NotifyClient.init(this);
	}

	protected void onStop() {
		commitData();
		super.onStop();
		// This pairs with NotifyClient.init in onStart, so the client is active only between start
		// and stop.
		NotifyClient.deinit(this);
	}

	public MWAdMgr adMgr;

	public boolean disconnectPending = false;
	public static SharedPreferences twitSharedPreferences;

	@Override
	public void postMessage(final String message, final Uri u) {
		// The request runs on its own thread because network calls are not allowed on the UI
		// thread. Errors are only printed, and no result is returned to the caller.
		Thread nd = new Thread() {

			@Override
			public void run() {

				try {

					// Coming back from the Twitter authorization: exchange the verifier for an access token
					if ((u != null) && u.toString().startsWith("twit://www.vendor.example/twitter_rdr")) {
						try {
							String verifier = u.getQueryParameter("oauth_verifier");
							// retrieveAccessToken leaves the new token and secret on the consumer,
							// and they are copied into the config so the next commitData persists
							// them.
							NotifyClient.provider.retrieveAccessToken(NotifyClient.consumer, verifier);
							MWDeviceGlobals.config.put(TWIT_AUTH_TOKEN, NotifyClient.consumer.getToken());
							MWDeviceGlobals.config.put(TWIT_AUTH_SECRET, NotifyClient.consumer.getTokenSecret());
						}
						catch (OAuthExpectationFailedException | OAuthNotAuthorizedException | OAuthCommunicationException | OAuthMessageSignerException ex) {
							ex.printStackTrace();
						}
					}

					String status = "https://api.twitter.com/1.1/statuses/update.json";
					HttpPost post = new HttpPost(status);
					List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
					// The message is sent as a single form field named status, encoded as UTF-8.
					params.add(new BasicNameValuePair("status", message));

					try {
						post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					}
					catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// Turns off the Expect: 100-continue handshake, so the body is sent with the
					// headers in one request.
					post.getParams().setBooleanParameter("http.protocol.expect-continue", false);

					try {
						// Signing must come after the entity is set, because signpost includes
						// form-encoded body parameters in the OAuth signature.
						NotifyClient.consumer.sign(post);
					}
					catch (OAuthExpectationFailedException | OAuthCommunicationException | OAuthMessageSignerException e) {
						e.printStackTrace();
					}

					HttpResponse response = null;

					try {
						response = NotifyClient.client.execute(post);
					}
					catch (ClientProtocolException e) {
						e.printStackTrace();
					}
					catch (IOException e) {
						e.printStackTrace();
					}

					int respCode = response.getStatusLine().getStatusCode();
					response.getStatusLine().getReasonPhrase();

					try {
						// Consuming the body releases the connection back to the shared
						// NotifyClient client.
						response.getEntity().consumeContent();
					}
					catch (IOException e) {
						e.printStackTrace();
					}

					// Any status other than 200 is only logged, as a not-authorized stack trace.
					if (respCode != 200) {
						try {
							throw new OAuthNotAuthorizedException();
						}
						catch (OAuthNotAuthorizedException e) {
							e.printStackTrace();
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		nd.start();
	}

	public static MWTwitListener twitListener;

@Override
public void startActivity(Intent intent) {
	super.startActivity(intent);
}
}
