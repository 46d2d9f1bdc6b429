package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWAdMgr;
import com.mw.commonutils.MWDeviceGlobals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The game's banner and its timed interstitial, once the player's ad consent is known. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AdsTest {

	@Test
	public void bannerThenInterstitialOnTheTimer() throws Exception {
		// a fresh process: no ad manager yet; the stored remote config asks for an interstitial a second apart
		MWAdMgr._inst = null;
		MWDeviceGlobals.config.put("cfg_net", new JSONObject().put("cfg", new JSONObject().put("interstitial", "Y")
				.put("a_time", 1000).put("b_time", 0).put("c_time", 1000)));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		SRGameActivity game = Screens.game();
		try {
			shownAndClosed(game);
			// the game closes and opens again: its banner belongs to the new screen
			Screens.gameController.pause().stop().destroy();
			SRGameActivity again = Screens.game();
			assertTrue(Screens.waitFor(() -> again.adMgr.adwhirlLayout != null && again.adMgr.adwhirlLayout.getContext() == again));
		} finally {
			// the game leaves the screen, its interstitial timer stops; the next process starts without this ad manager
			Screens.gameController.pause();
			MWAdMgr._inst = null;
		}
	}

	private static void shownAndClosed(SRGameActivity game) throws Exception {
		MWAdMgr ads = game.adMgr;
		assertTrue(Screens.waitFor(() -> ads.adwhirlLayout != null && ads.adwhirlLayout.getChildCount() > 0));
		assertTrue(ads.adwhirlLayout.getChildAt(0) instanceof AdView);
		View banner = ads.adwhirlLayout;
		while (banner.getParent() instanceof View && banner != game.findViewById(R.id.content_view_top))
			banner = (View) banner.getParent();
		assertEquals(game.findViewById(R.id.content_view_top), banner);

		// the privacy answer put the next interstitial 5 s off; a tap closes it
		assertTrue(Screens.waitFor(() -> word(ShadowDialog.getLatestDialog()) != null));
		Dialog interstitial = ShadowDialog.getLatestDialog();
		word(interstitial).performClick();
		Screens.idle();
		assertFalse(interstitial.isShowing());
		assertTrue(MWDeviceGlobals.config.getLong("#s_lastinters_s#") > System.currentTimeMillis() - 2000);
	}

	/** The interstitial's "Ad" text, if the dialog is one that shows. */
	private static TextView word(Dialog dialog) {
		View content = dialog != null && dialog.isShowing() ? ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) : null;
		return content instanceof TextView && ((TextView) content).getText().toString().startsWith("Ad") ? (TextView) content : null;
	}
}
