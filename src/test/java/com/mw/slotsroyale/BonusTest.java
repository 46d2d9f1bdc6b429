/*
 * Moves the game screen through pause and resume cycles so that it shows its bonus dialogs. The
 * test then reads the outcome from the views, the intents the activity started and the toasts. The
 * daily gift depends on the last date and the last download popup in SRGlobalData.config being set
 * before the resume. The promo depends on the NEW extra of the intent that starts the screen.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.mw.commonutils.HttpClientTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The daily gift with the "install our other game" offer, and the new-update promo. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BonusTest {

	@Test
	public void dailyGiftThenTheOtherGameBonus() throws Exception {
		SRGameActivity game = Screens.game();
		// the first day only records the date; the next day brings the gift, with the other game's offer
		SRGlobalData.config.put("LASTDATE", "01-01-2000").put("LASTDOWNLOADPOPUP", 0);
		// Pausing and resuming without recreating the activity lets the work done on resume see
		// the date that was just set.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		assertEquals(View.VISIBLE, game.findViewById(R.id.dailyGiftDialogParentParent).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.dailyBonusText).getVisibility());
		// the offer: OK closes, the other button installs the game
		assertEquals("OK", ((TextView) game.findViewById(R.id.dialogButtonOK)).getText().toString());
		assertEquals("Install", ((TextView) game.findViewById(R.id.dialogButtonCancel)).getText().toString());
		game.findViewById(R.id.dialogButtonCancel).performClick();
		// The click may start more than one activity; this skips ahead to the ACTION_VIEW intent
		// that opens the store page.
		Intent market = shadowOf(game).getNextStartedActivity();
		while (market != null && !Intent.ACTION_VIEW.equals(market.getAction()))
			market = shadowOf(game).getNextStartedActivity();
		// The offered game's package is read from the store link's id parameter, so the test needs
		// no fixed package name.
		String id = market.getData().getQueryParameter("id");
		// once that game is installed, the next resume pays the bonus
		PackageInfo installed = new PackageInfo();
		// Registering a package with that id in the shadow package manager makes the game count as
		// installed on the next resume.
		installed.packageName = id;
		installed.applicationInfo = new android.content.pm.ApplicationInfo();
		installed.applicationInfo.packageName = id;
		shadowOf(game.getPackageManager()).installPackage(installed);
		// The chip count is taken before the bonus so the check is relative; for example, 100000
		// before must become 115000 after.
		long chips = game.chipsWorthLabel.getRealValue();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you for downloading"));
		assertEquals(chips + 15000, game.chipsWorthLabel.getRealValue());
	}

	@Test
	public void newUpdatePromo() throws Exception {
		Screens.game();
		// The NEW extra marks this launch; the promo is expected only with it.
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SRGameActivity.class).putExtra("NEW", true);
		SRGameActivity game = Robolectric.buildActivity(SRGameActivity.class, intent).setup().get();
		// The promo can appear after a delay, so its visibility is polled rather than checked
		// once.
		assertTrue(Screens.waitFor(() -> game.findViewById(R.id.downloadAndGetBonusDialogParentParent).getVisibility() == View.VISIBLE));
		TextView text = game.findViewById(R.id.downloadAndGetBonusDialogParent).findViewById(R.id.downloadAndGetBonusText);
		assertTrue(text.getText().toString().startsWith("A new version"));
		// the promo: OK opens the store for the update, the other button closes it
		View promo = game.findViewById(R.id.downloadAndGetBonusDialogParent);
		assertEquals("Update", ((TextView) promo.findViewById(R.id.dialogButtonOK)).getText().toString());
		assertEquals("Later", ((TextView) promo.findViewById(R.id.dialogButtonCancel)).getText().toString());
		promo.findViewById(R.id.dialogButtonOK).performClick();
		// Update must open the store page of this app's own package.
		assertEquals("market://details?id=com.mw.slotsroyale", shadowOf(game).getNextStartedActivity().getDataString());
	}
}
