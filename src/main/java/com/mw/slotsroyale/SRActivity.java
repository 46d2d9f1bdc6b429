package com.mw.slotsroyale;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.Display;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

/**
 * Base of the game's screens: stores the screen size once a layout is set and plays the
 * background music.
 */
public class SRActivity extends MWActivity {

	private static MediaPlayer bgPlayer;

	/**
	 * Runs in the screens' constructors, before there is a Context; nothing needs setting then.
	 */
	public void init1() {
	}

	/**
	 * Runs once the layout is set, before onStart. The screens size their views from the screen
	 * size right away (SRGameActivity.SCALE_SIZE), so it is stored here, not only in onStart.
	 */
	public void init2(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		MWDeviceGlobals.setWidth(display.getWidth());
		MWDeviceGlobals.setHeight(display.getHeight());
	}

	/**
	 * Starts the looping background music, unless it already plays or sound is switched off in
	 * the settings (soundKey, on by default).
	 */
	public void playBg(Context context) {
		try {
			if (bgPlayer != null || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("soundKey", true)) {
				return;
			}
			bgPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.bgmusic);
			bgPlayer.setLooping(true);
			bgPlayer.start();
		} catch (Throwable t) {
			bgPlayer = null;
		}
	}

	public static void stopBgWithoutFlag() {
		if (bgPlayer != null) {
			bgPlayer.release();
			bgPlayer = null;
		}
	}
}
