/*
 * Handles a client's game channel. receivedMessage unpacks each incoming gzip message and passes
 * its JSON body to the GameServerListener callback. sendAck and sendClientMoveMsg build reply text
 * in the "op@@@json" form and send it encoded through ChannelUtils. The last channel and payload
 * received are kept in public fields, and sendClientMoveMsg sends on that stored channel.
 */
package com.mw.slots.server;

import com.mw.slots.user.AccountUser;
import com.sun.sgs.client.ClientChannel;
import com.sun.sgs.client.ClientChannelListener;

import java.nio.ByteBuffer;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class GameChannelListener implements ClientChannelListener {

	public static final int WAIT = 0;
	public static final int GO = 1;
	public static final int CLIENT_UPDATE = 2;
	public static final String ops[] = { "WAIT", "GO", "UPDATE" };
	protected final AtomicInteger channelNumberSequence = new AtomicInteger(1);

	public AccountUser auser = null;
	boolean isGameFinished = false;

	private int packetid = 1;

	private final int channelNumber = this.channelNumberSequence.getAndIncrement();

	public ClientChannel chnl;

	private GameServerListener callback;

	public JSONObject lastPayload;

	public GameChannelListener(ClientChannel chnl, GameServerListener callback) {
		this.chnl = chnl;
		this.callback = callback;
		lastPayload = null;
	}

	/**
	 * Returns null when the payload is null or has no OP_TOKEN_NAME key, because the JSON error is
	 * caught.
	 */
	public String extractUserName(JSONObject payload) {

		String tokenname = null;
		try {
			if (payload != null)
				tokenname = payload.getString(ChannelUtils.OP_TOKEN_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("token name : " + tokenname);
		return tokenname;
	}

	public String getPacketID() {
		return null;
	}

	/**
	 * Accepts every message, so receivedMessage forwards each payload it gets.
	 */
	public boolean isValid(String clientMessage) {
		return true;
	}

	@Override
	public void leftChannel(ClientChannel channel) {
		System.out.println("Removed from channel " + channel.getName());
	}

	@Override
	public void receivedMessage(ClientChannel channel, ByteBuffer message) {
		// Any failure, such as fewer than two tokens or a null result from decodeString, ends in
		// the outer catch with a log line and no callback.
		try {

			String messageForClient = ChannelUtils.decodeString(message);

			// StringTokenizer treats each '@' as a delimiter on its own, not the three-character
			// sequence, so the body token ends at its first '@'.
			StringTokenizer st = new StringTokenizer(messageForClient, "@@@");

			// skip the op code
			st.nextToken();
			JSONObject payload = null;

			String messagedata = st.nextToken();
			try {

				// A body that is not valid JSON leaves payload null, and that null is still stored
				// and forwarded.
				payload = new JSONObject(messagedata);
			} catch (Exception pE) {

				pE.printStackTrace();

			}

			this.chnl = channel;
			this.lastPayload = payload;

			if (this.isValid(messageForClient)) {
				callback.messageReceivedOnChannel(payload);
			}

		} catch (Exception e) {
			System.out.println("received message is not valid : " + e.getMessage());
		}
	}

	/**
	 * Token and packet id fall back to -1 when absent. auser must be set first, because its
	 * getRdsId() is placed unquoted into the body outside any try. For example, packet id 7 yields
	 * the OP_PACKETID value "7_ACK".
	 */
	public void sendAck(ClientChannel channel, JSONObject payload) {

		System.out.println("sending Client ACK message..........................................");

		int randomtoken = -1;
		try {
			randomtoken = payload.getInt(ChannelUtils.OP_TOKEN);
		} catch (Exception pExe) {
			pExe.printStackTrace();
		}
		int pid = -1;
		try {
			pid = payload.getInt(ChannelUtils.OP_PACKETID);
		} catch (Exception pExe) {
			pExe.printStackTrace();
		}

		String clientOP = ChannelUtils.OP_ACK_CLIENT
				+ ChannelUtils.KEYVALUEDELIMITER + "{ \""
				+ ChannelUtils.OP_PACKETID + "\" : \"" + pid + "_ACK\","
				+ "\"" + ChannelUtils.OP_TOKEN + "\" : " + randomtoken + ","
				+ "\"" + ChannelUtils.OP_TOKEN_NAME + "\" : " + auser.getRdsId() + "}";

		try {
			channel.send(ChannelUtils.encodeString(clientOP));
			// The counter rises only after a send that did not throw, and it does not appear in
			// the messages built here.
			packetid++;
		} catch (Exception pEx) {

			pEx.printStackTrace();
		}

	}

	/**
	 * Always sends action UPDATE with token -1 and packet id "-1_MOVE". TS, SCORE (the score
	 * argument) and SMILEY are added only when gameMove is "UPDATE".
	 */
	public void sendClientMoveMsg(long score, int smiley, String gameMove) {
		System.out
				.println("sending Client Move message..........................................");

		int randomtoken = -1;

		int pid = -1;

		String clientOP = ChannelUtils.OP_MOVE_CLIENT
				+ ChannelUtils.KEYVALUEDELIMITER + "{ \""
				+ ChannelUtils.OP_PACKETID + "\" : \"" + pid + "_MOVE\","
				+ "\"" + ChannelUtils.OP_TOKEN + "\" : " + randomtoken + ","
				+ "\"" + ChannelUtils.OP_ACTION + "\" : \"" + ops[CLIENT_UPDATE] + "\"";

		if (gameMove.equals(ops[CLIENT_UPDATE])) {
			clientOP += ",";

			clientOP += "\"TS\" : " + System.currentTimeMillis() + ",";
			clientOP += "\"SCORE\" : " + score + ",";
			clientOP += "\"SMILEY\" : " + smiley;
		}
		clientOP += "}";
		try {
			// Sends on the stored chnl, which the constructor sets and each received message
			// replaces, so the channel must be non-null.
			chnl.send(ChannelUtils.encodeString(clientOP));
			packetid++;
		} catch (Exception pEx) {

			pEx.printStackTrace();
		}

	}

	public void setCallback(GameServerListener pCallback) {
		this.callback = pCallback;
	}
}
