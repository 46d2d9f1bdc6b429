package com.mw.slotsroyale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mw.commonutils.HttpClientTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The settings screen's sound switch is what the game's sound check reads.
 */
@RunWith(HttpClientTestRunner.class)
public class RRSettingsTest {

	@SuppressWarnings("deprecation")
	@Test
	public void soundSwitchOffSilencesTheGame() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
		SRGameActivity game = Robolectric.buildActivity(SRGameActivity.class).get();
		MediaPlayer before = new MediaPlayer();
		before.setDataSource("click");
		game.playPlayer(before);
		assertTrue(before.isPlaying());
		RRSettings settings = Robolectric.buildActivity(RRSettings.class).setup().get();
		CheckBoxPreference sound = (CheckBoxPreference) settings.findPreference("soundKey");
		assertTrue(sound.isChecked());
		sound.setChecked(false);
		MediaPlayer after = new MediaPlayer();
		after.setDataSource("click");
		game.playPlayer(after);
		assertFalse(after.isPlaying());
	}
}
