/*
 * Runs one tournament round trip end to end. An account fetched over HTTP sets the user. A
 * GameServer connection, whose listener sends JOIN once connected, feeds every channel message
 * into a blocking queue. The test takes states off that queue with a 10 s limit each and checks
 * the waiting state, then the start, then the score it sent. The Listener base answers true to
 * every other callback, so the anonymous subclass overrides only the two events the test needs.
 */
package com.mw.slots.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.user.AccountManager;
import com.mw.slots.utils.BaseConnectionCallback;
import com.mw.slotsroyale.GameApplication;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import standin.StandIns;

/**
 * A tournament on the game server: the guest account gives the server's address, the login's JOIN
 * puts the player in a room, whose channel counts down (WAIT) and starts (GO), and the player's
 * score updates come back in the room's state.
 */
@RunWith(HttpClientTestRunner.class)
public class RemoteGameServerTest {

	@Test
	public void joinsARoomAndPlaysItsTournament() throws Exception {
		StandIns.start();
		// A one-element array lets the anonymous callback hand the response back to the test
		// method.
		final String[] account = new String[1];
		new MWHttpConnection(AccountManager.getInstance().getCreateUserQuery(MWDeviceGlobals.UUID), new BaseConnectionCallback() {
			@Override
			public void connectionSuccessful(MWHttpConnection connection, String data) {
				account[0] = data;
			}
		}).fetch();
		// Polls for up to 100 × 100 ms = 10 s and idles the main looper each time, so a callback
		// posted to it can run.
		for (int i = 0; i < 100 && account[0] == null; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertNotNull(account[0]);
		GameApplication.getInstance().getGameData().setUser(AccountManager.parseAccountResponse(account[0]));
		// The host comes from the server entry inside the parsed account response, and here it
		// must be the loopback address.
		assertEquals("127.0.0.1", GameApplication.getInstance().getGameData().getUser().getRdsServerInfo().getHost());

		// The blocking queue carries messages from whichever thread delivers them to the test
		// thread; poll with a timeout keeps a missing state from hanging the test.
		final BlockingQueue<JSONObject> states = new LinkedBlockingQueue<JSONObject>();
		final RemoteGameServer server = GameServer.getRemoteServer();
		server.setCallback(new Listener() {
			@Override
			public boolean connected() {
				try {
					// JOIN is sent from connected, so it only goes out once the connection reports
					// it is up; a JSONException is rethrown unchecked because the listener method
					// declares none.
					server.sendRequest("JOIN", new JSONObject().put("NAME", "Ann").put("IM", "").put("BET", 100).put("TIME", 60000));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				return true;
			}

			@Override
			public void messageReceivedOnChannel(JSONObject obj) {
				states.add(obj);
			}
		});
		server.connect();

		JSONObject state = states.poll(10, TimeUnit.SECONDS);
		assertNotNull(state);
		// The player's key in the room is the rds id followed by the last connection id; for
		// example, r1 and 5 give r15.
		String me = GameApplication.getInstance().getGameData().getUser().getRdsId() + MWActivity.lastConnectionId;
		assertEquals("WAIT", state.getJSONObject("OP_LAST_MOVE").getString("OP_ACTION"));
		assertTrue(slots(state).getInt("OP_TL") > 0);
		assertEquals(me, state.getJSONArray("OP_PLAYING").getString(0));
		assertEquals("Ann", slots(state).getJSONObject("players").getJSONObject(me).getString("plName"));

		// Skips countdown states until the last action is GO; each wait is bounded by the 10 s
		// poll, and a null poll fails the assertion instead of looping forever.
		while (!"GO".equals(state.getJSONObject("OP_LAST_MOVE").getString("OP_ACTION")))
			assertNotNull(state = states.poll(10, TimeUnit.SECONDS));
		// Sends a score of 777 as an UPDATE move; the next state must show it as this player's
		// SCORE.
		server.latestChannelListener.sendClientMoveMsg(777, 2, "UPDATE");
		state = states.poll(10, TimeUnit.SECONDS);
		assertNotNull(state);
		assertEquals(777, slots(state).getJSONObject("players").getJSONObject(me).getLong("SCORE"));
		server.disconnect();
	}

	/**
	 * Returns the slots part of the last move's game state data, where OP_TL and the players map
	 * are kept.
	 */
	static JSONObject slots(JSONObject state) throws Exception {
		return state.getJSONObject("OP_LAST_MOVE").getJSONObject("OP_GAME_STATE_DATA").getJSONObject("slots");
	}

	/**
	 * Base listener that accepts every event and ignores channel messages; a test overrides only
	 * what it needs.
	 */
	static class Listener implements GameServerListener {
		public boolean chatMessageSent(JSONObject obj) { return true; }
		public boolean chatSessionReceived(JSONObject obj) { return true; }
		public boolean connected() { return true; }
		public boolean connectionFailed(String message) { return true; }
		public boolean disconnected(String message) { return true; }
		public boolean errorOccured(Exception e) { return true; }
		public boolean errorOccured(String message) { return true; }
		public void messageReceivedOnChannel(JSONObject obj) { }
		public boolean rawRequest(String message) { return true; }
		public boolean rawResponse(String message) { return true; }
	}
}
