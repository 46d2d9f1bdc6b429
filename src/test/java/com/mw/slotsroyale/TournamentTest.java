package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWActivity;
import com.mw.slots.others.CustomImageView;
import com.mw.slots.others.CustomImageView2;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** A tournament from the tournament button: room list, waiting room, play with ranks and smileys, results, rematch. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TournamentTest {

	@Test
	public void playATournamentThenAskForARematch() throws Exception {
		SRGameActivity lobby = LoginTest.loginOverlay();
		lobby.findViewById(R.id.btn_guestlogin).performClick();
		ListView rooms = LoginTest.rooms(lobby);
		rooms.performItemClick(rooms.getChildAt(0), 0, 0);
		// the waiting room lists the player once the game server's room counts down
		assertEquals("playerswaiting", ((RelativeLayout) lobby.findViewById(R.id.dialogparent)).getChildAt(0).getTag());
		assertTrue(Screens.waitFor(() -> lobby.adapter.getCount() == 1));
		// at GO the tournament starts in a new game screen
		Intent[] started = new Intent[1];
		assertTrue(Screens.waitFor(() -> {
			Intent next = shadowOf(lobby).getNextStartedActivity();
			if (next != null && next.hasExtra("tournament"))
				started[0] = next;
			return started[0] != null;
		}));
		Intent intent = started[0];
		assertTrue(intent.getBooleanExtra("tournament", false));
		assertEquals(100, intent.getIntExtra("RoomBet", 0));
		SRGameActivity play = Robolectric.buildActivity(SRGameActivity.class, intent).setup().get();

		// after the 3-2-1 start the rank panel takes smileys; the score updates come back from the room with it
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(Screens.waitFor(() -> play.prepareanimateRankScroller));
		play.findViewById(R.id.btn_smily3).performClick();
		String me = lobby.gameData.getUser().getRdsId() + MWActivity.lastConnectionId;
		assertTrue(Screens.waitFor(() -> {
			try {
				JSONObject mine = play.last_payload.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA")
						.getJSONObject("slots").getJSONObject("players").getJSONObject(me);
				return mine.getInt("SMILEY") == 2 && play.tournamentScrollerData.size() == 1;
			} catch (Exception e) {
				return false;
			}
		}));
		// the room's 60 s run out: results, with the only player first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(1, play.rank);
		assertEquals("tournamentresults", ((RelativeLayout) play.findViewById(R.id.dialogparent)).getChildAt(0).getTag());
		assertEquals(1, ((ListView) play.findViewById(R.id.gameoverlist)).getAdapter().getCount());

		play.findViewById(R.id.btn_rematch).performClick();
		assertTrue(play.isFinishing());
		// back on the first game screen, the room list opens again
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(lobby);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(lobby);
		assertEquals("tournamentrooms", ((RelativeLayout) lobby.findViewById(R.id.dialogparent)).getChildAt(0).getTag());
	}

	/** A player's picture drawn before it has arrived shows the placeholder picture, in the rank panel and in the results. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureNotYetSetShowsThePlaceholder() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap placeholder = GameApplication.getInstance().getImageDownloader().getFBTempBitmap();
		CustomImageView set = new CustomImageView(context, null);
		set.setBitmap(placeholder, true);
		assertTrue(drawn(set).sameAs(drawn(new CustomImageView(context, null))));
		CustomImageView2 set2 = new CustomImageView2(context, null);
		set2.setBitmap(placeholder, true);
		assertTrue(drawn(set2).sameAs(drawn(new CustomImageView2(context, null))));
	}

	private static Bitmap drawn(View view) {
		view.layout(0, 0, 60, 60);
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** A failed game-server login is retried 3 times; the 4th failure asks Retry / Go Offline. */
	@Test
	public void connectionRetriedThreeTimesThenTheRetryDialog() throws Exception {
		SRGameActivity game = Screens.game();
		for (int i = 0; i < 3; i++) {
			game.connectionFailed("login failed");
			Screens.idle();
			assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		}
		game.connectionFailed("login failed");
		Screens.idle();
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());
		assertEquals("Server connection error!", shadowOf(retry).getMessage().toString());
	}
}
