/*
 * Immutable record of one tournament's name, coin amount, bet amount, play time and online player
 * count. The constructor takes coins second and betamt third, which differs from the field order,
 * so callers must follow the parameter order.
 */
package com.mw.slots.data;

public class TournamentInfo {

	private String tournamentName = "";
	private int betAmount;
	private int onlinePlayers;
	private int playTime;
	private int tournamentcoins;

	public TournamentInfo(String tournamentName, int coins, int betamt,
			int playtime, int onlinePlayers) {
		this.tournamentName = tournamentName;
		this.betAmount = betamt;
		this.onlinePlayers = onlinePlayers;
		this.playTime = playtime;
		this.tournamentcoins = coins;
	}

	public int getBetAmount() {
		return betAmount;
	}

	public int getOnlinePlayers() {
		return onlinePlayers;
	}

	public int getPlayTime() {
		return playTime;
	}

	public int getTournamentCoins() {
		return tournamentcoins;
	}

	public String getTournamentName() {
		return tournamentName;
	}

}
