package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.login.LoginManager;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.slots.user.AccountUser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The login overlay that the tournament button opens, as guest or with Facebook; both end in the room list. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LoginTest {

	/** The game screen with the login overlay opened from the tournament button. */
	static SRGameActivity loginOverlay() throws Exception {
		SRGameActivity game = Screens.game();
		// the button shows (and takes clicks) once its first cycle has run, 1 s after the layout is set
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, game.findViewById(R.id.btn_tournament).getVisibility());
		game.findViewById(R.id.btn_tournament).performClick();
		assertTrue(game.findViewById(R.id.btn_guestlogin) != null);
		return game;
	}

	/** The room list filled from the server, after a login. */
	static ListView rooms(SRGameActivity game) throws Exception {
		assertTrue(Screens.waitFor(() -> {
			View list = game.findViewById(R.id.tournamentlist);
			return list != null && ((ListView) list).getAdapter() != null;
		}));
		RelativeLayout dialog = game.findViewById(R.id.dialogparent);
		assertEquals("tournamentrooms", dialog.getChildAt(0).getTag());
		return game.findViewById(R.id.tournamentlist);
	}

	@Test
	public void guestLogin() throws Exception {
		SRGameActivity game = loginOverlay();
		game.findViewById(R.id.btn_guestlogin).performClick();
		assertEquals(4, rooms(game).getAdapter().getCount());
		AccountUser user = GameApplication.getInstance().getGameData().getUser();
		assertTrue(user.getDisplayName().startsWith("Guest "));
		assertEquals("127.0.0.1", user.getRdsServerInfo().getHost());
	}

	@Test
	public void facebookLogin() throws Exception {
		SRGameActivity game = loginOverlay();
		game.findViewById(R.id.btn_fblogin).performClick();
		assertEquals(4, rooms(game).getAdapter().getCount());
		AccountUser user = GameApplication.getInstance().getGameData().getUser();
		assertEquals(LoginManager.ID, user.getFacebookId());
		assertEquals(LoginManager.NAME, user.getDisplayName());
		// in a room's waiting list the player's Facebook picture is fetched and shown
		ListView rooms = rooms(game);
		rooms.performItemClick(rooms.getChildAt(1), 1, 1);
		ImageDownloader images = GameApplication.getInstance().getImageDownloader();
		assertTrue(Screens.waitFor(() -> game.adapter.getCount() == 1 && images.getBitmap(LoginManager.PICTURE_URL) != null
				&& images.getBitmap(LoginManager.PICTURE_URL).bitmap != null));
		// the room's close, then Yes, quits it and drops the game server
		game.findViewById(R.id.btn_waiting_close).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry).performClick();
		assertTrue(Screens.waitFor(() -> !AbstractMasterActivity.remoteServer.isConnected()));
	}
}
