package com.mw.slotsroyale;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.mw.activity.AppInterface;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.data.GameData;
import com.mw.slots.user.AccountManager;
import com.mw.slots.user.AccountUser;
import com.mw.slots.utils.BaseConnectionCallback;
import com.mw.slotsroyale.inapp.utils.IabHelper;
import com.mw.slotsroyale.inapp.utils.Inventory;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Loads the saved config and game data at start and holds what the screens share: the game
 * data, the picture downloader and the in-app purchase state. Analytics only go to the log.
 */
public class GameApplication extends Application implements AppInterface {

	static final String TAG = "GameApplication";
	// Key of the saved game data, in the preferences file that commitData writes.
	static final String GAME_DATA = "##gamedata##";

	public interface ConsentCallback {
		void onConsent(ConsentStatus consentStatus, boolean userPrefersAdFree);
	}

	private static GameApplication instance;

	private GameData gameData;
	private ImageDownloader imageDownloader;
	private IabHelper iabHelper;
	private Inventory inventory;
	private ArrayList<MWSkuDetails> skuList = new ArrayList<MWSkuDetails>();
	private boolean allowPurchases = false;

	public static GameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SharedPreferences preferences = getSharedPreferences(MWActivity.FILE, MODE_PRIVATE);
		try {
			MWDeviceGlobals.config = new JSONObject(preferences.getString(MWActivity.FILE, "{}"));
		} catch (Exception e) {
			MWDeviceGlobals.config = new JSONObject();
		}
		// Made once per install and kept in the config.
		MWDeviceGlobals.UUID = MWDeviceGlobals.config.optString(MWActivity.UUID_KEY, null);
		if (MWDeviceGlobals.UUID == null) {
			MWDeviceGlobals.UUID = UUID.randomUUID().toString();
			try {
				MWDeviceGlobals.config.put(MWActivity.UUID_KEY, MWDeviceGlobals.UUID);
			} catch (Exception e) {
			}
		}
		MWDeviceGlobals.APPID = "YOUR_APP_ID";
		try {
			MWDeviceGlobals.CLIENT_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		MWDeviceGlobals.ISOCC = Locale.getDefault().getCountry();
		MWDeviceGlobals.PACKAGE_NAME = getPackageName();

		gameData = GameData.parseJsonString(preferences.getString(GAME_DATA, "{}"));
		if ("".equals(gameData.getUdid())) {
			gameData.setUdid(MWDeviceGlobals.UUID);
		}
		imageDownloader = new ImageDownloader(22, this);
	}

	public boolean isLoggedIn() {
		return gameData.getUser() != null;
	}

	public GameData getGameData() {
		return gameData;
	}

	@Override
	public void saveGameData() {
		getSharedPreferences(MWActivity.FILE, MODE_PRIVATE).edit().putString(GAME_DATA, gameData.toJsonString()).commit();
	}

	public ImageDownloader getImageDownloader() {
		return imageDownloader;
	}

	/**
	 * Saves the downloaded pictures and empties the cache.
	 */
	public void clearImageDownloader() {
		imageDownloader.reset();
	}

	public IabHelper getIabHelper() {
		return iabHelper;
	}

	public void createIabHelper() {
		iabHelper = new IabHelper(this);
	}

	public void setInventory(Inventory inventory) {
		this.inventory = inventory;
	}

	public ArrayList<MWSkuDetails> getSkuList() {
		return skuList;
	}

	public void setAllowPurchases(boolean allowPurchases) {
		this.allowPurchases = allowPurchases;
	}

	public boolean allowPurchases() {
		return allowPurchases;
	}

	public void trackEvent(String category, String action, String label, String value) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void trackEvent(String category, String action, String label, String value, int count) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label + "/" + value + "/" + count);
	}

	public void trackScreen(String screen) {
		Log.i(TAG, "screen " + screen);
	}

	/**
	 * Reads the stored ad consent and always calls back, so the caller moves on. No consent form
	 * is shown in this build, so adFreeOption offers nothing and the user never prefers ad-free.
	 */
	public void checkConsent(Activity activity, boolean adFreeOption, ConsentCallback callback) {
		callback.onConsent(ConsentInformation.getInstance(activity).getConsentStatus(), false);
	}

	@Override
	public ConsentStatus getAdConsent() {
		return ConsentInformation.getInstance(this).getConsentStatus();
	}

	@Override
	public String getDomain() {
		return "https://leaderboard.example:441/srscore?";
	}

	@Override
	public void setAdClicked(boolean value) {
		SRGameActivity.adClicked = value;
	}

	@Override
	public String[] getScoreTypes() {
		return SRGameActivity.getScoreTypes();
	}

	@Override
	public Integer[] getScoreTypeIms() {
		return SRGameActivity.getScoreTypeIms();
	}

	/**
	 * Sends the leaderboard name (config "##usnm##") to the account server as the user's display
	 * name, once there is an account and a name.
	 */
	@Override
	public void nameUpdateServer() {
		AccountUser user = gameData.getUser();
		String name = MWDeviceGlobals.config.optString(MWActivity.USER_NAME);
		if (user == null || name.length() == 0) {
			return;
		}
		new MWHttpConnection(AccountManager.getInstance().getUpdateUserQuery(gameData.getUdid(), user.getUserId(), name,
				user.getEmailId(), user), new BaseConnectionCallback()).fetch();
	}
}
