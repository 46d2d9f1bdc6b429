/*
 * Plain holder for a Facebook user's id, name, picture URL, app-user flag and last-played
 * timestamp, with a JSON round trip through parseJsonString and toJsonString using the same keys.
 * isAppUser defaults to true and is neither written nor read by either method.
 */
package com.mw.slots.user;

import android.os.Bundle;

import com.mw.slots.utils.ErrorHandler;

import org.json.JSONObject;

public class FacebookUser {
	
	public static final String ID 					= "id";
	public static final String NAME 				= "name";
	public static final String PICTURE 				= "picture";
	public static final String IS_APP_USER			= "is_app_user";
	public static final String LAST_PLAYED_TIMESTAMP= "lastPlayedTimeStamp";

	private String id;
	private String name;
	private String picture;
	private boolean isAppUser 	 		= true;
	private String lastPlayedTimeStamp 	= "";

	public static Bundle buildGraphApiQuery() {
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id, name, picture");
		return parameters;
	}

	/**
	 * Here picture is a flat string, the form toJsonString writes, unlike the nested object
	 * FacebookManager.parseResponse reads. Parsing stops at the first missing key, keeping fields
	 * set before it.
	 */
	public static FacebookUser parseJsonString(String jsonString) {
		FacebookUser facebookUser = new FacebookUser();
		try {
			JSONObject json = new JSONObject(jsonString);
			facebookUser.setId(json.getString(ID));
			facebookUser.setName(json.getString(NAME));
			facebookUser.setPicture(json.getString(PICTURE));
			facebookUser.setLastPlayedTimeStamp(json.getString(LAST_PLAYED_TIMESTAMP));
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		return facebookUser;
	}

	public String getId() {
		return id;
	}

	public boolean getIsAppUser() {
		return isAppUser;
	}

	public String getLastPlayedTimeStamp() {
		return lastPlayedTimeStamp;
	}

	public String getName() {
		return name;
	}

	public String getPicture() {
		return picture;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsAppUser(boolean isAppUser) {
		this.isAppUser = isAppUser;
	}

	public void setLastPlayedTimeStamp(String lastPlayedTimeStamp) {
		this.lastPlayedTimeStamp = lastPlayedTimeStamp;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String toJsonString() {
		String jsonString = "{}";

		try {
			JSONObject json = new JSONObject();
			json.put(ID, getId());
			json.put(NAME, getName());
			json.put(PICTURE, getPicture());
			json.put(LAST_PLAYED_TIMESTAMP, getLastPlayedTimeStamp());
			return json.toString(4);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return jsonString;
	}

	@Override
	public String toString() {
		// name must be set; a null name throws NullPointerException.
		return name.toLowerCase();
	}

}
