/*
 * Callback contract a game server uses to report connection, chat, error and raw request or
 * response events; GameChannelListener passes each decoded channel payload to
 * messageReceivedOnChannel.
 */
package com.mw.slots.server;

import org.json.JSONObject;

public interface GameServerListener {

	public boolean chatMessageSent(JSONObject obj);

	public boolean chatSessionReceived(JSONObject obj);

	public boolean connected();

	public boolean connectionFailed(String message);

	public boolean disconnected(final String message);

	public boolean errorOccured(final Exception pE);

	public boolean errorOccured(final String message);

	public void messageReceivedOnChannel(JSONObject obj);

	public boolean rawRequest(final String message);

	public boolean rawResponse(final String message);

}
