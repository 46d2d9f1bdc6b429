/*
 * Holds a player's points and coin balances and converts them to and from a two-key JSON object.
 * Parsing never throws: errors go to ErrorHandler, and the bank comes back with whatever was set
 * before the failure, zeros by default.
 */
package com.mw.slots.data;

import com.mw.slots.utils.ErrorHandler;

import org.json.JSONObject;

public class GameBank {

	private static final String COINS = "gameCoins";
	private static final String POINTS = "gamePoints";

	private int points = 0;
	private int coins = 0;

	/**
	 * Points are read before coins, so a string that has gamePoints but lacks gameCoins keeps its
	 * points and leaves coins at 0.
	 */
	public static GameBank parseJsonString(String jsonString) {
		GameBank gameBank = new GameBank();
		try {
			JSONObject o = new JSONObject(jsonString);
			gameBank.setPoints(o.getInt(POINTS));
			gameBank.setCoins(o.getInt(COINS));
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return gameBank;
	}

	/**
	 * Amounts of zero or below are ignored, so this method can never lower the balance.
	 */
	public void addCoins(int v) {
		if (v > 0)
			this.coins += v;
	}

	public void addPoints(int v) {
		if (v > 0)
			this.points += v;
	}

	public int getCoins() {
		return coins;
	}

	public int getPoints() {
		return points;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String toJsonString() {
		try {
			JSONObject o = new JSONObject();
			o.put(POINTS, points);
			o.put(COINS, coins);
			return o.toString();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		// This is the fallback when building the JSON throws; parseJsonString turns this empty
		// object into a zero bank after logging.
		return "{}";
	}

	/**
	 * Spends only when the balance covers v. With 100 coins, useCoins(30) leaves 70 and returns
	 * true; useCoins(200) changes nothing and returns false.
	 */
	public boolean useCoins(int v) {
		if (coins >= v) {
			this.coins -= v;
			return true;
		} else {
			return false;
		}
	}
}
