/*
 * Drives the game and its settings screen together in one Robolectric process: the game's click
 * starts the settings intent, the test builds that intent into a real RRSettings, changes
 * preferences there, and then calls game methods or resumes the game by hand to see the effect.
 * The game is paused and resumed through the instrumentation around each visit to settings, so the
 * order of pause, preference change and resume is the order a player's navigation would give.
 * chooseSlot is shared by the style test and returns only after the game has been resumed and
 * given two seconds of looper time.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import com.mw.commonutils.HttpClientTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The settings screen opens from the game's sound icon; its switches are what the game's sound
 * check and bonus dialog read.
 */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RRSettingsTest {

	@SuppressWarnings("deprecation")
	@Test
	public void switchesSilenceTheGameAndSkipTheBonus() throws Exception {
		// Each data source reports a 100 ms duration and no prepare delay, so the players below
		// can start without real audio files.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		SRGameActivity game = SlotGameTest.startGame();
		MediaPlayer before = new MediaPlayer();
		before.setDataSource("click");
		game.playPlayer(before);
		assertTrue(before.isPlaying());
		game.playGenericAudio(R.raw.click3);
		Screens.idle();
		// The player checked is at (lastinsert - 1) modulo the pool length; for example, with
		// lastinsert 5 and four players that is index 1.
		assertTrue(game.soundPlayers[(game.lastinsert - 1) % game.soundPlayers.length].isPlaying());
		// Settings is opened through the game's own click, so the intent the test builds is
		// exactly the one the game started.
		game.onClick(game.findViewById(R.id.sr_gl_sound));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(RRSettings.class.getName(), intent.getComponent().getClassName());
		RRSettings settings = Robolectric.buildActivity(RRSettings.class, intent).setup().get();
		CheckBoxPreference sound = (CheckBoxPreference) settings.findPreference("soundKey");
		CheckBoxPreference bonus = (CheckBoxPreference) settings.findPreference("bonusKey");
		assertTrue(sound.isChecked() && bonus.isChecked());
		// Both switches are turned off on the preference objects while settings is still open; the
		// game calls below must already see them as off.
		sound.setChecked(false);
		bonus.setChecked(false);

		MediaPlayer player = new MediaPlayer();
		player.setDataSource("click");
		game.playPlayer(player);
		assertFalse(player.isPlaying());
		// With sound off, playGenericAudio must leave lastinsert unchanged, which shows that no
		// pooled player was used.
		int played = game.lastinsert;
		game.playGenericAudio(R.raw.click3);
		assertEquals(played, game.lastinsert);

		// A spin on the current grid column with one payline and the player's XP as the bet; with
		// the bonus switch off, no bonus-wheel dialog may follow.
		int m = game.gView.currGridX;
		game.setPayline(m, 1);
		game.setBet(m, game.getMyXP());
		SlotGameTest.credit(game, m, 7, 2, 2);
		Dialog latest = ShadowDialog.getLatestDialog();
		// This passes when no dialog was shown at all, or when the latest one lacks the wheel
		// icon.
		assertTrue(latest == null || latest.findViewById(R.id.bb_wheel_icon) == null);
	}

	/** The slot machine style chosen in settings is what the game draws when it comes back, and what dialog 300 marks. */
	@SuppressWarnings("deprecation")
	@Test
	public void slotStyleChosenInSettings() throws Exception {
		SRGameActivity game = Screens.gameWithArt();
		chooseSlot(game, 1);
		assertEquals(1, game.gView.currentslot);
		// With style 1 chosen, the icon background in dialog 300 must carry the opaque ARGB colour
		// 0xFF333333.
		game.showDialog(300);
		Dialog choice = ShadowDialog.getLatestDialog();
		assertEquals(0xFF333333, ((ColorDrawable) choice.findViewById(R.id.neo_icon_bg).getBackground()).getColor());
		choice.dismiss();
		chooseSlot(game, 0);
		assertEquals(0, game.gView.currentslot);
		// the game left within a second of coming back to another style
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		// The stored slottype is changed to 1 while the game is paused, unlike the 0 just chosen,
		// so the resume that follows sees another style.
		PreferenceManager.getDefaultSharedPreferences(game).edit().putInt("slottype", 1).commit();
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		// After finish, pause, stop and destroy are called by hand and two seconds of looper time
		// run before gView is checked, so work posted on resume has had its chance to run.
		game.finish();
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		ShadowInstrumentation.getInstrumentation().callActivityOnStop(game);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(game);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertNull(game.gView);
	}

	/** From the game's sound icon: settings, the style's list, the given entry, then back to the game. */
	@SuppressWarnings("deprecation")
	static void chooseSlot(SRGameActivity game, int entry) {
		// The click starts RRSettings, and the game is paused by hand as leaving the screen would
		// do.
		game.onClick(game.findViewById(R.id.sr_gl_sound));
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(game);
		RRSettings settings = Screens.next(game, RRSettings.class);
		// Row 2 of the settings list is the one that opens the slot style list; the title check
		// below confirms that.
		settings.getListView().performItemClick(null, 2, 2);
		// the list shows on the next frame; a tap on an entry dismisses it, and the choice is kept
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(settings.getString(R.string.settings_slot), String.valueOf(shadowOf(list).getTitle()));
		list.getListView().performItemClick(null, entry, entry);
		// Idling runs the dismissal that the tap posted; the dialog must be closed afterwards.
		Screens.idle();
		assertFalse(list.isShowing());
		settings.finish();
		// The game is resumed by hand, then given two seconds of looper time so it applies the
		// stored style before the caller reads currentslot.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(game);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
}
