/*
 * Holds one player's account profile as strings plus an RdsServerInfo and converts it to and from
 * JSON using the key constants below. parseJsonString reads the camelCase form that
 * AccountManager.parseResponse builds and that toJsonString writes, with the server info carried
 * as a nested JSON string handled by RdsServerInfo. copyFrom and reset let one instance be
 * refilled in place.
 */
package com.mw.slots.user;

import com.mw.slots.server.RdsServerInfo;
import com.mw.slots.utils.ErrorHandler;

import org.json.JSONObject;

public class AccountUser {

	public static final String USER_ID = "userId";
	public static final String USER_FACEBOOK_ID = "facebookId";
	public static final String USER_DISPLAY_NAME = "displayName";
	public static final String USER_EMAIL_ID = "emailId";
	public static final String USER_IMAGE_URL = "imageUrl";
	public static final String LAST_PLAYED_TIMESTAMP = "lastPlayedTimeStamp";
	public static final String ACCOUNT_RDS_ID = "rdsId";
	public static final String ACCOUNT_RDS_SERVER = "rdsServerName";
	public static final String GCM_REGISTRATION_ID = "gcm_registration_id";

	/**
	 * String fields start as "" so an unfilled user yields empty values rather than null; only the
	 * four getters with null checks keep this guarantee after a setter is given null.
	 */
	private String userId = "";
	private String facebookId = "";
	private String displayName = "";
	private String emailId = "";
	private String imageUrl = "";
	private String lastPlayedTimeStamp = "";
	private String rdsId = "";
	private RdsServerInfo rdsServerInfo;

	/**
	 * Reads keys in a fixed order and stops at the first missing required one, leaving earlier
	 * fields set and later ones at their defaults; imageUrl alone is optional. Always returns a
	 * user, never null.
	 */
	public static AccountUser parseJsonString(String jsonString) {
		AccountUser user = new AccountUser();
		try {
			JSONObject json = new JSONObject(jsonString);
			user.setUserId(json.getString(USER_ID));
			user.setFacebookId(json.getString(USER_FACEBOOK_ID));
			user.setDisplayName(json.getString(USER_DISPLAY_NAME));
			user.setEmailId(json.getString(USER_EMAIL_ID));
			try {
				user.setImageUrl(json.getString(USER_IMAGE_URL));
			} catch (Exception e) {}
			user.setRdsId(json.getString(ACCOUNT_RDS_ID));
			RdsServerInfo info = RdsServerInfo.parseJsonString(json
			        .getString(ACCOUNT_RDS_SERVER));
			user.setRdsServerInfo(info);
			user.setLastPlayedTimeStamp(json.getString(LAST_PLAYED_TIMESTAMP));
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return user;
	}
	
	/**
	 * Shallow copy: rdsServerInfo is shared with the source, not duplicated. A null source leaves
	 * this user unchanged.
	 */
	public void copyFrom(AccountUser user) {
		if(user == null) return;
		userId = user.getUserId();
		facebookId = user.getFacebookId();
		emailId = user.getEmailId();
		displayName = user.getDisplayName();
		imageUrl = user.getImageUrl();
		lastPlayedTimeStamp = user.getLastPlayedTimeStamp();
		rdsId = user.getRdsId();
		rdsServerInfo = user.getRdsServerInfo();
	}

	public String getDisplayName() {
		if (displayName != null)
			return displayName;
		return "";
	}

	public String getEmailId() {
		if (emailId != null)
			return emailId;
		return "";
	}

	public String getFacebookId() {
		if (facebookId != null)
			return facebookId;
		return "";
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLastPlayedTimeStamp() {
		return lastPlayedTimeStamp;
	}

	public String getRdsId() {
		return rdsId;
	}

	public RdsServerInfo getRdsServerInfo() {
		return rdsServerInfo;
	}

	public String getUserId() {
		if (userId != null)
			return userId;
		return "";
	}

	public void reset() {
		userId = "";
		facebookId = "";
		emailId = "";
		displayName = "";
		imageUrl = "";
		lastPlayedTimeStamp = "";
		rdsId = "";
		// With rdsServerInfo null, toJsonString fails at the server field and returns "{}".
		rdsServerInfo = null;

	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLastPlayedTimeStamp(String lastPlayedTimeStamp) {
		this.lastPlayedTimeStamp = lastPlayedTimeStamp;
	}

	public void setRdsId(String rdsId) {
		this.rdsId = rdsId;
	}

	public void setRdsServerInfo(RdsServerInfo rdsServerInfo) {
		this.rdsServerInfo = rdsServerInfo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Output is indented by four spaces; any failure, such as missing server info, yields "{}".
	 */
	public String toJsonString() {
		String jsonString = "{}";

		try {
			JSONObject json = new JSONObject();
			json.put(USER_ID, getUserId());
			json.put(USER_FACEBOOK_ID, getFacebookId());
			json.put(USER_EMAIL_ID, getEmailId());
			json.put(USER_DISPLAY_NAME, getDisplayName());
			json.put(USER_IMAGE_URL, getImageUrl());
			json.put(ACCOUNT_RDS_ID, getRdsId());
			json.put(ACCOUNT_RDS_SERVER, getRdsServerInfo().toJsonString());
			json.put(LAST_PLAYED_TIMESTAMP, getLastPlayedTimeStamp());
			return json.toString(4);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return jsonString;
	}

	@Override
	public String toString() {
		return toJsonString();
	}
}
