/*
 * Checks what the game screen does with its remote configuration and its downloaded art. The first
 * test waits for the fetched config to land under cfg_net. It then follows that config into the
 * percent value, the sku list and, after a pause and resume, the ad manager's timings. The second
 * test feeds config JSON straight to connectionSuccessful. The third writes a tinted skin into the
 * unpacked art folder, advances the main looper's clock and picks the neo slot from the choice
 * dialog.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.mw.activity.DownloadManager;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWDeviceGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The remote config the game screen fetches, and the slot skin choice with the downloaded neo art. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ConfigTest {

	@Test
	public void remoteConfigSetsPacksPercentAndAdTimes() throws Exception {
		SRGameActivity game = Screens.game();
		// The config arrives over the network, so the test polls for cfg_net before reading any
		// value taken from it.
		assertTrue(Screens.waitFor(() -> MWDeviceGlobals.config.has("cfg_net")));
		assertEquals(30, MWDeviceGlobals.config.getInt("percent"));
		assertEquals(3, GameApplication.getInstance().getSkuList().size());
		// the ad timings reach the ad manager on the next resume
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		// Times are in milliseconds: 180000 is three minutes and 30000 is thirty seconds.
		assertEquals(180000, game.adMgr.a_time);
		assertEquals(30000, game.adMgr.c_time);
	}

	@Test
	public void multiPlayerSwitchHidesTheTournamentButton() throws Exception {
		SRGameActivity game = Screens.game();
		// multi set to N hides the tournament button; the next config has no multi key and shows
		// it again, so a missing key counts as enabled.
		game.connectionSuccessful(null, "{\"cfg\":{\"push\":{},\"multi\":\"N\"}}");
		assertEquals(View.GONE, game.findViewById(R.id.tournamentButtonLayout).getVisibility());
		game.connectionSuccessful(null, "{\"cfg\":{\"push\":{}}}");
		assertEquals(View.VISIBLE, game.findViewById(R.id.tournamentButtonLayout).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void neoSkinFromTheDownloadedArt() throws Exception {
		SRGameActivity game = Screens.gameWithArt();
		String density = DownloadManager.getInstance(game).densityString;
		// The art sits under the assets path followed by the density folder that the download
		// manager chose for this screen.
		File art = new File(MWDeviceGlobals.config.getString(DownloadManager.ASSETS_PATH) + density);
		assertTrue(new File(art, "slotskin.pn").isFile());
		assertTrue(new File(art, "2/9_3.pn").isFile());
		// the unpacked skin, tinted so that it tells itself from the bundled one
		int tint = 0xFF1E88E5;
		// A solid 64×64 image of one colour, so any pixel of the loaded skin, such as (32, 32),
		// shows whether this file was used.
		Bitmap tinted = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		tinted.eraseColor(tint);
		try (FileOutputStream out = new FileOutputStream(new File(art, "slotskin.pn"))) {
			tinted.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// with the art ready, the tournament button's cycle turns to the skin choice after 40 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
		game.findViewById(R.id.btn_tournament).performClick();
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.neo_icon_bg).performClick();
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(game).getInt("slottype", 0));
		assertEquals(1, game.getCurrentSlot());
		// The slot view changes through posted work, so 2 s of looper time passes before
		// currentslot and the skin are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, game.gView.currentslot);
		assertEquals(tint, game.gView.skin.getPixel(32, 32));
	}
}
