package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.mw.activity.DownloadManager;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandIns;

/** J16 the remote config the game screen fetches, and J4 the slot skin choice with the downloaded neo art. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ConfigTest {

	@Test
	public void remoteConfigSetsPacksPercentAndAdTimes() throws Exception {
		SRGameActivity game = Screens.game();
		assertTrue(Screens.waitFor(() -> MWDeviceGlobals.config.has("cfg_net")));
		assertEquals(30, MWDeviceGlobals.config.getInt("percent"));
		assertEquals(3, GameApplication.getInstance().getSkuList().size());
		// the ad timings reach the ad manager on the next resume
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		assertEquals(180000, game.adMgr.a_time);
		assertEquals(30000, game.adMgr.c_time);
	}

	@Test
	public void multiPlayerSwitchHidesTheTournamentButton() throws Exception {
		SRGameActivity game = Screens.game();
		game.connectionSuccessful(null, "{\"cfg\":{\"push\":{},\"multi\":\"N\"}}");
		assertEquals(View.GONE, game.findViewById(R.id.tournamentButtonLayout).getVisibility());
		game.connectionSuccessful(null, "{\"cfg\":{\"push\":{}}}");
		assertEquals(View.VISIBLE, game.findViewById(R.id.tournamentButtonLayout).getVisibility());
	}

	@Test
	public void neoSkinFromTheDownloadedArt() throws Exception {
		// a fresh process on a device with room for the art: the download starts with the first game screen
		MWActivity.assetdm = null;
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
		StandIns.start();
		Activity splash = Robolectric.buildActivity(SRSplashActivity.class, StartTest.getLauncher()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		SRGameActivity game = Screens.next(splash, SRGameActivity.class);
		assertTrue(Screens.waitFor(() -> DownloadManager.getInstance(game).areAssetsReady()));
		String density = DownloadManager.getInstance(game).densityString;
		File art = new File(MWDeviceGlobals.config.getString(DownloadManager.ASSETS_PATH) + density);
		assertTrue(new File(art, "slotskin.pn").isFile());
		assertTrue(new File(art, "2/9_3.pn").isFile());
		// with the art ready, the tournament button's cycle turns to the skin choice after 40 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
		game.findViewById(R.id.btn_tournament).performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.neo_icon_bg).performClick();
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(game).getInt("slottype", 0));
		assertEquals(1, game.getCurrentSlot());
	}
}
