/*
 * Checks the leaderboard screen reached from the game's score icon. The tests cover choosing and
 * changing the display name, the hall of fame and the ranked lists, the invite, the upload of the
 * player's own picture, the score hash and the hall of fame's picture cache. openLeaderBoard seeds
 * the worth values and shop items in the shared config before the click. chooseName fills in and
 * confirms the latest dialog, and leader finds this device's entry for one score type in the hall
 * of fame gallery. Most checks poll with Screens.waitFor, because the answers come from network
 * requests.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mw.activity.MWLeaderBoard;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.ImageDownloader;
import com.mw.commonutils.MWDeviceGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The leaderboard from the game's score icon. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LeaderBoardTest {

	private MWLeaderBoard openLeaderBoard(long cash, long chips, String shopItems) throws Exception {
		// a fresh install has no display name yet
		MWDeviceGlobals.UN = "";
		SRGameActivity game = Screens.game();
		// Set once the game screen exists and before the click, so the board reads these values
		// when it opens; the first test shows the ninth shop item becoming the Shuttle score.
		MWDeviceGlobals.config.put("##s_cashworth_s##", cash).put("##s_chipworth_s##", chips).put("##shopitems##", new JSONArray(shopItems));
		game.findViewById(R.id.sr_gl_score).performClick();
		return Screens.next(game, MWLeaderBoard.class);
	}

	/** Types a name into the name dialog and presses Ok; returns the dialog. */
	private static Dialog chooseName(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(name);
		Screens.clickPositive(dialog);
		return dialog;
	}

	private static ImageDownloader.Result leader(MWLeaderBoard board, String scoreType) {
		Gallery gallery = board.findViewById(R.id.hof_gallery);
		// The gallery may not exist yet; a missing gallery or no match gives null, which the
		// callers poll on.
		for (int i = 0; gallery != null && i < gallery.getAdapter().getCount(); i++) {
			ImageDownloader.Result r = (ImageDownloader.Result) gallery.getAdapter().getItem(i);
			// Only this device's entry counts, so the uuid must match as well as the score type.
			if (r.st.equals(scoreType) && r.uuid.equals(MWDeviceGlobals.UUID))
				return r;
		}
		return null;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scoresListsNamePictureAndInvite() throws Exception {
		// worth and shuttles beyond anyone's before, so the hall of fame shows this player first
		long now = System.currentTimeMillis();
		MWLeaderBoard board = openLeaderBoard(now, 2, "[0,0,0,0,0,0,0,0," + now + "]");
		// A random suffix keeps the name unique across runs against the same service, where a name
		// already in use is refused.
		String name = "P" + UUID.randomUUID().toString().substring(0, 6);
		chooseName(name);
		assertTrue(Screens.waitFor(() -> leader(board, "Shuttle") != null));
		assertEquals(name, MWDeviceGlobals.config.getString("##usnm##"));
		// Scores come back with grouping separators; CurrentWorth is cash plus chips, here now +
		// 2.
		assertEquals(String.format("%,d", now), leader(board, "Shuttle").score);
		assertEquals(String.format("%,d", now + 2), leader(board, "CurrentWorth").score);

		// the XP list world-wide, then in this country
		GridView categories = board.findViewById(R.id.ldbd_gridview);
		// Child 2 is the third cell of the category grid, the XP list.
		categories.getChildAt(2).performClick();
		ListView list = board.findViewById(R.id.ldbd_listview);
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() > 0));
		// The rank line reads like RANK - 12.
		assertTrue(((TextView) board.findViewById(R.id.ldbd_rank_view)).getText().toString().matches("RANK - [0-9]+"));
		board.findViewById(R.id.ldbd_world_local_toggle).performClick();
		assertEquals("Country-Wise", ((TextView) board.findViewById(R.id.ldbd_world_local_toggle)).getText().toString());
		assertTrue(Screens.waitFor(() -> list.getAdapter().getCount() > 0));
		boolean listed = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			listed |= name.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ldbd_un)).getText().toString());
		assertTrue(listed);

		// a new name
		board.findViewById(R.id.ldbd_chnge_player).performClick();
		chooseName(name + "x");
		// The stored name changes asynchronously, so it is polled.
		assertTrue(Screens.waitFor(() -> (name + "x").equals(MWDeviceGlobals.config.optString("##usnm##"))));

		// own picture: a tap on this player's place in the hall of fame, the gallery's answer, the upload
		board.findViewById(R.id.ldbd_invite).performClick();
		Screens.next(board, ShareActivity.class);
		board.findViewById(R.id.ldbd_world_local_toggle).performClick();
		categories.getChildAt(0).performClick();
		assertTrue(Screens.waitFor(() -> leader(board, "Shuttle") != null));
		// The permission is granted before the gallery tap that asks for a picture.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery gallery = board.findViewById(R.id.hof_gallery);
		for (int i = 0; i < gallery.getAdapter().getCount(); i++)
			if (gallery.getAdapter().getItem(i) == leader(board, "Shuttle"))
				gallery.performItemClick(null, i, i);
		IntentForResult pick = shadowOf(board).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		File photo = new File(board.getCacheDir(), "photo.jpg");
		Uri picked = Uri.parse("content://gallery.example/images/7");
		// The cursor set for the picked address answers every column lookup with 0 and every
		// string with the photo's path, so the board resolves the pick to that file.
		shadowOf(board.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public String getString(int column) {
				return photo.getPath();
			}
		});
		// a picked file that is no picture is passed over
		Files.write(photo.toPath(), "not a picture".getBytes());
		// This first result carries text, not an image, and must cause no upload; the same file is
		// then rewritten as a real 600×800 JPEG and picked again.
		shadowOf(board).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(board).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// output.jpg holds what the board prepared for upload; the check polls until the upload
		// address for this uuid returns exactly those bytes.
		byte[] sent = Files.readAllBytes(board.getFileStreamPath("output.jpg").toPath());
		assertTrue(Screens.waitFor(() -> {
			try {
				return java.util.Arrays.equals(sent, Screens.get("http://leaderboard-upload.example/pic/" + MWDeviceGlobals.UUID));
			} catch (Exception e) {
				return false;
			}
		}));
	}

	/** The score hash is the MD5 of all of the text's bytes, in 32 hex digits also when the digest starts with zeros. */
	@Test
	public void scoreHashIsTheWholeMd5() throws Exception {
		// %032x pads the digest to 32 hex digits, keeping the leading zeros that BigInteger alone
		// would drop; the accented letter checks the UTF-8 encoding.
		for (String text : new String[] {"Zoë<<>>5", "player 384"})
			assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))),
					MWDeviceGlobals.MD5(text));
	}

	/** The hall of fame's pictures: those at secure addresses are fetched too, and a save and a load keep them, most recent first. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hallOfFamePicturesKeptInTheirCache() throws Exception {
		StandIns.start();
		ImageDownloader pictures = new ImageDownloader(22, () -> { }, RuntimeEnvironment.getApplication());
		String older = "http://profile.example/im/slots.png", newer = "https://profile.example/im/fbtmp.png";
		// The older picture is inserted first; the newer one arrives through a parsed response
		// whose sixth <<>>-separated field is the picture address.
		pictures.insertIntoIms(older);
		pictures.setResponse(new JSONObject().put("sd", new JSONObject().put("msg", "")
				.put("data", new JSONArray().put("Ann<<>>US<<>>5<<>>Shuttle<<>>u1<<>>" + newer))).toString());
		// Fetched means the entry exists and its bitmap has been decoded.
		java.util.function.Predicate<String> fetched = url -> pictures.getBitmap(url) != null && pictures.getBitmap(url).bitmap != null;
		assertTrue(Screens.waitFor(() -> fetched.test(newer) && fetched.test(older)));
		pictures.saveImArr();
		Vector<ImageDownloader.ImObj> loaded = pictures.loadImArr();
		assertEquals(2, loaded.size());
		// The loaded cache lists the newer picture first and stores an https address in its http
		// form.
		assertEquals(newer.replace("https://", "http://"), loaded.elementAt(0).imUrl);
		assertEquals(older, loaded.elementAt(1).imUrl);
	}

	// a name another player uses is refused with the server's suggestion, which can then be taken
	@Test
	public void nameTakenGetsTheSuggestion() throws Exception {
		String taken = "T" + UUID.randomUUID().toString().substring(0, 6);
		// Registers the name under another random uuid directly with the service, with an XP score
		// of 5; %3C%3C%3E%3E is the percent-encoded <<>> separator.
		Screens.get("https://leaderboard.example:441/srscore?type=put&un=" + taken + "&uuid=" + UUID.randomUUID()
				+ "&isocc=US&score=XP%3C%3C%3E%3E5");
		MWLeaderBoard board = openLeaderBoard(0, 500, "[0,0,0,0,0,0,0,0,0]");
		Dialog first = chooseName(taken);
		// Waits for a new name dialog, not the one just confirmed.
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.username_edit) != null));
		Dialog again = ShadowDialog.getLatestDialog();
		// The suggestion is the taken name with 1 appended; for example, Tab12cd becomes Tab12cd1.
		assertEquals(taken + "1", ((EditText) again.findViewById(R.id.username_edit)).getText().toString());
		assertEquals(board.errorText, ((TextView) again.findViewById(R.id.ldbd_info_view)).getText().toString());
		Screens.clickPositive(again);
		assertTrue(Screens.waitFor(() -> (taken + "1").equals(MWDeviceGlobals.config.optString("##usnm##"))));
	}

	// the name check out of reach: the name dialog comes back with the error, and "please wait" does not stay up
	@Test
	public void nameCheckWithoutTheServer() throws Exception {
		MWLeaderBoard board = openLeaderBoard(0, 500, "[0,0,0,0,0,0,0,0,0]");
		// Binding port 0 and closing the socket gives a port that was free a moment ago, used
		// below as a proxy that refuses connections.
		int closed;
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// Requests that honour the JDK's http proxy properties go to that closed port, so the name
		// check cannot reach the server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			chooseName("Nobody");
			assertTrue(Screens.waitFor(() -> board.errorText.endsWith("Server unreachable")));
		} finally {
			// Cleared in finally, so later tests reach the network even when the wait fails.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(board.errorText, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ldbd_info_view)).getText().toString());
		// No progress dialog may still be showing after the failure.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown instanceof android.app.ProgressDialog && shown.isShowing());
	}
}
