/*
 * Factory and contract for game servers. getGameServer returns null for single-player mode and,
 * for every other mode, one shared RemoteGameServer that getRemoteServer creates on first use and
 * reuses afterward.
 */
package com.mw.slots.server;

import com.mw.slotsroyale.GameModeType;

public abstract class GameServer {

	private static RemoteGameServer remoteServer;

	/**
	 * Protected, so instances come only from subclasses.
	 */
	protected GameServer() {

	}

	public static GameServer getGameServer(GameModeType gameMode) {

		switch (gameMode) {
		case SINGLEPLAYER:
			return null;
		default:
			return getRemoteServer();
		}

	}

	public static RemoteGameServer getRemoteServer() {
		if (remoteServer == null) {

			remoteServer = new RemoteGameServer();

		}
		return remoteServer;
	}

	public abstract void connect() throws GameServerException;
	

	public abstract void disconnect() throws GameServerException;

	public abstract GameServerListener getCallback();

	public abstract boolean isConnected();

	public abstract void receiveChatSession(ChatSession pSession)
			throws GameServerException;

	public abstract void sendChatMessage(ChatMessage pMessage)
			throws GameServerException;

	public abstract void setCallback(GameServerListener pCallback);

}
