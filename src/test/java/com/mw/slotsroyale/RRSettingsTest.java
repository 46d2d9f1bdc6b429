package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import com.mw.commonutils.HttpClientTestRunner;
import org.robolectric.shadows.ShadowDialog;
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
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		SRGameActivity game = SlotGameTest.startGame();
		MediaPlayer before = new MediaPlayer();
		before.setDataSource("click");
		game.playPlayer(before);
		assertTrue(before.isPlaying());
		game.onClick(game.findViewById(R.id.sr_gl_sound));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(RRSettings.class.getName(), intent.getComponent().getClassName());
		RRSettings settings = Robolectric.buildActivity(RRSettings.class, intent).setup().get();
		CheckBoxPreference sound = (CheckBoxPreference) settings.findPreference("soundKey");
		CheckBoxPreference bonus = (CheckBoxPreference) settings.findPreference("bonusKey");
		assertTrue(sound.isChecked() && bonus.isChecked());
		sound.setChecked(false);
		bonus.setChecked(false);

		MediaPlayer player = new MediaPlayer();
		player.setDataSource("click");
		game.playPlayer(player);
		assertFalse(player.isPlaying());

		int m = game.gView.currGridX;
		game.setPayline(m, 1);
		game.setBet(m, game.getMyXP());
		SlotGameTest.credit(game, m, 7, 2, 2);
		Dialog latest = ShadowDialog.getLatestDialog();
		assertTrue(latest == null || latest.findViewById(R.id.bb_wheel_icon) == null);
	}
}
