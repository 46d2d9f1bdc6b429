package com.mw.slotsroyale;

/**
 * MULTIPLAYER is the one mode that plays on the game server.
 */
public enum GameModeType {
	SINGLEPLAYER, PASS_AND_PLAY, MULTIPLAYER
}
