/*
 * Saved session state: device id, server URL, account and Facebook-user objects, game bank, an
 * access token with its expiry, and a messaging id. toJsonString flattens this into one JSON
 * object in which each nested object is stored as its own JSON string, or as "" when absent.
 * parseJsonString reads those keys back one by one. Both directions report errors through
 * ErrorHandler instead of throwing, so a failed parse returns a partly filled instance.
 */
package com.mw.slots.data;

import com.mw.slots.user.AccountUser;
import com.mw.slots.user.FacebookUser;
import com.mw.slots.utils.ErrorHandler;

import org.json.JSONObject;

public class GameData {

	public static final String ACCOUNT_SERVER_URL = "serverUrl";
	public static final String ACCOUNT_USER = "accountUser";
	public static final String FACEBOOK_USER = "facebookUser";
	public static final String GAME_BANK = "gameBank";
	public static final String USER_UDID = "udid";
	public static final String FB_ACCESS_TOKEN = "FB_ACCESS_TOKEN";
	public static final String FB_ACCESS_EXPIRES = "FB_ACCESS_EXPIRES";
	public static final String GOOGLE_CLOUD_MESSAGING_ID = "GOOGLE_CLOUD_MESSAGING_ID";

	/**
	 * Required keys are read in a fixed order inside one try, so the first missing key stops the
	 * rest. For example, without serverUrl the udid is set, but serverUrl stays "" and the account
	 * user, bank and token stay null or 0.
	 */
	public static GameData parseJsonString(String jsonString) {

		GameData gameData = new GameData();

		try {
			JSONObject o = new JSONObject(jsonString);
			
			// the messaging id is optional in older saved data
			try{
				gameData.googleCloudMessagingId=o.getString(GOOGLE_CLOUD_MESSAGING_ID);
			}catch (Throwable t){
				
			}
			gameData.setUdid(o.getString(USER_UDID));
			gameData.setServerUrl(o.getString(ACCOUNT_SERVER_URL));

			gameData.setUser(AccountUser.parseJsonString(o
					.getString(ACCOUNT_USER)));

			// An empty string is what toJsonString writes for a null Facebook user, so in that
			// case the field stays null.
			if (!o.getString(FACEBOOK_USER).isEmpty()) {
				gameData.setFacebookUser(FacebookUser.parseJsonString(o.getString(FACEBOOK_USER)));
			}

			if (!o.getString(GAME_BANK).isEmpty()) {
				gameData.setGameBank(GameBank.parseJsonString(o.getString(GAME_BANK)));
			}

			// toJsonString puts the token even when it is null, and org.json drops keys whose
			// value is null. A null token is therefore absent here, getString throws, and the
			// expiry stays 0.
			gameData.setAccessToken(o.getString(FB_ACCESS_TOKEN));
			gameData.setAccessExpires(o.getLong(FB_ACCESS_EXPIRES));

		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		return gameData;

	}

	private String udid = "";
	private String serverUrl = "";
	private String accesstoken = null;
	private long accessexpires = 0;

	private AccountUser accountUser = null;
	private FacebookUser facebookUser = null;
	
	/**
	 * Null when no bank was loaded; toJsonString then stores "" under gameBank.
	 */
	private GameBank gameBank = null;
	/**
	 * Starts as an empty string, and the setter ignores null, so it never becomes null through
	 * this class.
	 */
	private String googleCloudMessagingId = "";

	public GameData() {
	}

	public long getAccessExpires() {
		return accessexpires;
	}

	public String getAccessToken() {
		return accesstoken;
	}

	public FacebookUser getFacebookUser() {
		return facebookUser;
	}

	public GameBank getGameBank() {
		return gameBank;
	}

	public String getGoogleCloudMessagingId() {
		return googleCloudMessagingId;
	}
	
	
	public String getServerUrl() {
		return serverUrl;
	}

	public String getUdid() {
		return udid;
	}

	public AccountUser getUser() {
		return accountUser;
	}

	public void setAccessExpires(long accessexpires) {
		this.accessexpires = accessexpires;
	}

	public void setAccessToken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public void setFacebookUser(FacebookUser facebookUser) {
		this.facebookUser = facebookUser;
	}

	public void setGameBank(GameBank gameBank) {
		this.gameBank = gameBank;
	}

	public void setGoogleCloudMessagingId(String id){
		if (id!=null){
			googleCloudMessagingId = id;
		}
	}
	
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setUser(AccountUser user) {
		this.accountUser = user;
	}

	public String toJsonString() {
		try {
			JSONObject o = new JSONObject();
			o.put(USER_UDID, getUdid());
			o.put(ACCOUNT_SERVER_URL, getServerUrl());

			// Unlike the other objects, accountUser must be set; when it is null, this line throws
			// and the method returns "{}".
			o.put(ACCOUNT_USER, accountUser.toJsonString());
			o.put(FACEBOOK_USER, facebookUser != null ? facebookUser
					.toJsonString() : "");

			o.put(GAME_BANK, gameBank != null ? gameBank.toJsonString() : "");

			o.put(FB_ACCESS_TOKEN, getAccessToken());
			o.put(FB_ACCESS_EXPIRES, getAccessExpires());
			o.put(GOOGLE_CLOUD_MESSAGING_ID, googleCloudMessagingId);
			
			// Output is indented by four spaces for readability; parseJsonString reads it the same
			// as compact JSON.
			return o.toString(4);

		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return "{}";
	}

	/**
	 * String concatenation and logging of this object print the full JSON, including the access
	 * token.
	 */
	@Override
	public String toString() {
		return toJsonString();
	}

}
