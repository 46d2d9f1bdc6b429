/*
 * Immutable row for one player: name, image URL, coin count and an id. The constructor takes the
 * id last and stores it in rdsID.
 */
package com.mw.slots.data;

public class PlayerInfo {

	private String playerName = "";
	private String rdsID = "";
	private String imgurl = "";
	private long coins = 0;

	public PlayerInfo(String playerName, String imgurl, long coins, String id) {
		this.playerName = playerName;
		this.imgurl = imgurl;
		this.coins = coins;
		this.rdsID = id;
	}

	public long getCoins() {
		return coins;
	}

	public String getImgUrl() {
		return imgurl;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getrdsID() {
		return rdsID;
	}

}
