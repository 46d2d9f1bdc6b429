/*
 * Builds the query URLs sent to the profile game server and turns its JSON replies into
 * AccountUser objects. Each query builder starts from SERVER_URL and appends an action plus
 * '&'-separated parameters, most of them passed through the one-argument URLEncoder.encode. The
 * parse methods read the reply's "ActResp" value, which is an object for the current account and
 * an array for opponents. syncAccount joins both halves: it sends the sync query through
 * MWHttpConnection and, on success, stores the parsed user in the shared GameData. The two update
 * builders read the GCM id from GameData, so GameApplication must be set up first.
 */
package com.mw.slots.user;

import android.app.ProgressDialog;

import com.mw.commonutils.MWHttpConnection;
import com.mw.slots.data.GameData;
import com.mw.slots.server.RdsServerInfo;
import com.mw.slots.utils.BaseConnectionCallback;
import com.mw.slots.utils.ErrorHandler;
import com.mw.slotsroyale.GameApplication;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles the communication between the server and the client for user related queries or items.
 */
public class AccountManager {

	/**
	 * Ends with '&'; builders append further '&'-prefixed parameters directly after it.
	 */
	public static final String SERVER_URL = "https://profile.game-server.example:442/gameserver?websocket=1&";
	private static AccountManager selfInstance = null;
	/**
	 * Server-side JSON keys; parseResponse maps them to the camelCase keys declared in
	 * AccountUser.
	 */
	private static String ACCOUNT_RESPONSE = "ActResp";
	private static String USER_DISPLAY_NAME = "displayName";
	private static String USER_NAME_AVAILABLE_RESPONSE = "Available";
	private static String ACCOUNT_RDS_ID = "rds_id";
	private static String ACCOUND_RDS_SERVER = "server";
	private static String USER_ID = "id";
	private static String USER_FB_ID = "fbid";
	private static String USER_EMAIL_ID = "emailid";
	private static String USER_IMG_URL = "imgurl";
	private static String USER_LAST_ACTIVITY = "last_login_timestamp";
	private ProgressDialog progressDialog;
	private GameApplication gameApplication;

	private AccountManager() {
	}

	/**
	 * Creates the single instance on first call and captures the GameApplication instance at that
	 * moment; later calls return the same object.
	 */
	public static AccountManager getInstance() {
		if (selfInstance == null) {
			selfInstance = new AccountManager();
			selfInstance.gameApplication = GameApplication.getInstance();
		}
		return selfInstance;
	}

	/**
	 * Parses the account response of the server (a JSON object under
	 * "ActResp") and populates an AccountUser with it.
	 * 
	 * @param response
	 * @return AccountUser object with the parsed data
	 * @see com.mw.slots.user.AccountUser
	 */
	public static AccountUser parseAccountResponse(String response) {
		// parseJsonString receives the renamed JSON, or "{}" when the reply could not be mapped,
		// in which case the user keeps its empty-string defaults.
		AccountUser account = AccountUser
		        .parseJsonString(parseResponse(response));
		if (account == null)
			return new AccountUser();
		return account;
	}

	/**
	 * Expects "ActResp" to be an array whose entries each carry rds_id, displayName, imgurl and
	 * last_login_timestamp. Opponents are keyed by rds id, so a repeated rds_id keeps only the
	 * later entry. Parsing stops at the first bad entry but keeps what was added: with three
	 * entries where the second lacks imgurl, the map holds only the first. A malformed reply
	 * yields an empty map, never null.
	 */
	public static HashMap<String, AccountUser> parseOpponentUsers(
	        String jsonResponse) {
		HashMap<String, AccountUser> opponents = new HashMap<String, AccountUser>();

		try {
			JSONObject json = new JSONObject(jsonResponse);
			JSONArray opponentsJson = json.getJSONArray(ACCOUNT_RESPONSE);
			for (int i = 0; i < opponentsJson.length(); i++) {
				AccountUser opponent = new AccountUser();
				JSONObject opponentJson = opponentsJson.getJSONObject(i);
				opponent.setRdsId(opponentJson.getString(ACCOUNT_RDS_ID));
				opponent.setDisplayName(opponentJson
				        .getString(USER_DISPLAY_NAME));
				opponent.setImageUrl(opponentJson.getString(USER_IMG_URL));
				opponent.setLastPlayedTimeStamp(opponentJson
				        .getString(USER_LAST_ACTIVITY));
				opponents.put(opponent.getRdsId(), opponent);
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return opponents;
	}

	/**
	 * Renames the "ActResp" fields to AccountUser's key names, e.g. {"ActResp":{"id":"7",...}}
	 * becomes {"userId":"7",...}. id, fbid, displayName, emailid, rds_id and server are required;
	 * any of them missing sends control to the handler and returns "{}". No last-played timestamp
	 * is copied.
	 */
	private static String parseResponse(String response) {
		try {
			JSONObject json = new JSONObject();
			JSONObject jsObj = new JSONObject(response)
			        .getJSONObject(ACCOUNT_RESPONSE);
			json.put(AccountUser.USER_ID, jsObj.getString(USER_ID)); // = id
			json.put(AccountUser.USER_FACEBOOK_ID, jsObj.getString(USER_FB_ID)); // = fbid
			json.put(AccountUser.USER_DISPLAY_NAME, jsObj.getString(USER_DISPLAY_NAME)); // = displayName
			json.put(AccountUser.USER_EMAIL_ID, jsObj.getString(USER_EMAIL_ID)); // = emailid
			// imgurl is optional: a missing value is swallowed so the remaining fields are still
			// copied.
			try {
				json.put(AccountUser.USER_IMAGE_URL, jsObj.getString(USER_IMG_URL)); // = imgurl
			} catch (Exception e) {}
			json.put(AccountUser.ACCOUNT_RDS_ID, jsObj.getString(ACCOUNT_RDS_ID));
			json.put(AccountUser.ACCOUNT_RDS_SERVER, jsObj.getString(ACCOUND_RDS_SERVER));

			return json.toString();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return "{}";
	}

	/**
	 * Returns an empty RdsServerInfo; the response is not parsed.
	 * 
	 * @param response
	 * @return RdsServerInfo object
	 * @see com.mw.slots.server.RdsServerInfo
	 */
	public static RdsServerInfo parseServerInfoFromResponse(String response) {
		RdsServerInfo serverInfo = new RdsServerInfo();
		return serverInfo;
	}

	/**
	 * Trims and compares ignoring case, so " available\n" gives true and any other text gives
	 * false; response must not be null.
	 */
	public static boolean parseUserAvailableResponse(String response) {
		boolean userAvailable = false;
		if (response.trim().equalsIgnoreCase(USER_NAME_AVAILABLE_RESPONSE)) {
			userAvailable = true;
		}
		return userAvailable;
	}

	/**
	 * Used by syncAccount. Unlike getSyncronizeUserQuery it sends no udid and appends the rds id
	 * without URL encoding.
	 */
	public String buildSyncAccountQuery(AccountUser user) {
		StringBuilder query = new StringBuilder();
		query.append(SERVER_URL + "&");
		query.append("action=sync_account&");
		query.append("rdsid=" + user.getRdsId());
		return query.toString();
	}

	/**
	 * @param udid
	 * @return query
	 */
	public String getCreateUserQuery(String udid) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=create_guest");
		// URLEncoder.encode throws on a null argument, so udid must be set.
		query.append("&udid=" + URLEncoder.encode(udid));
		return query.toString();
	}

	/**
	 * Query is sent to the server requesting to create an fb user.
	 * 
	 * @param udid
	 * @param fbid
	 * @param fbname
	 * @param fburl
	 * @return query
	 */
	public String getCreateUserQuery(String udid, String fbid, String fbname,
	        String fburl) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=create_fb");
		query.append("&udid=" + URLEncoder.encode(udid));
		// Blank or null values still emit the parameter with an empty value, so the server always
		// receives fbid, fbname and imgurl.
		if (fbid != null && fbid.trim().length() > 0) {
			query.append("&fbid=");
			query.append(URLEncoder.encode(fbid));
		} else {
			query.append("&fbid=");
		}

		if (fbname != null && fbname.trim().length() > 0) {
			query.append("&fbname=");
			query.append(URLEncoder.encode(fbname));
		} else {
			query.append("&fbname=");
		}

		// imgurl is filled whenever fbid is non-blank, regardless of fbname; fburl must then be
		// non-null.
		if (fbid != null && fbid.trim().length() > 0) {
			query.append("&imgurl=");
			query.append(URLEncoder.encode(fburl));
		} else {
			query.append("&imgurl=");
		}
		return query.toString();
	}

	public String getSynchronizeSessionsQuery(String rdsIdsCommaSeparated) {
		StringBuilder query = new StringBuilder();
		query.append(SERVER_URL);
		query.append("&action=get_user_details");
		// The whole comma list is encoded as one value, so "a,b" is sent as "a%2Cb".
		query.append("&rdsids=" + URLEncoder.encode(rdsIdsCommaSeparated));
		return query.toString();
	}

	public String getSyncronizeUserQuery(String udid, AccountUser user) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=sync_account");
		query.append("&udid=" + URLEncoder.encode(udid));
		query.append("&rdsid=" + URLEncoder.encode(user.getRdsId()));
		return query.toString();
	}

	public String getUpdateFacebookQuery(String udid, String userId,
	        String fbId, String imageUrl, AccountUser user) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=update_user");
		query.append("&udid=" + URLEncoder.encode(udid));
		query.append("&rdsid=" + URLEncoder.encode(user.getRdsId()));
		// The GCM registration id is read from GameData at call time and must be non-null to be
		// encoded.
		GameApplication application = GameApplication.getInstance();
		GameData gameData = application.getGameData();
		query.append("&regid="
		        + URLEncoder.encode(gameData.getGoogleCloudMessagingId()));
		// uid is always sent empty here; the fbId check below decides both fbid and imgurl, so
		// imageUrl must be non-null whenever fbId is non-blank.
		query.append("&uid=");
		if (fbId != null && fbId.trim().length() > 0) {
			query.append("&fbid=");
			query.append(URLEncoder.encode(fbId));
		} else {
			query.append("&fbid=");
		}
		if (fbId != null && fbId.trim().length() > 0) {
			query.append("&imgurl=");
			query.append(URLEncoder.encode(imageUrl));
		} else {
			query.append("&imgurl=");
		}
		// getDisplayName and getEmailId return "" in place of null, so these encodes never receive
		// null from the user.
		query.append("&displayname=" + URLEncoder.encode(user.getDisplayName()));
		query.append("&emailid=" + URLEncoder.encode(user.getEmailId()));

		return query.toString();
	}

	public String updateNotificationIdQuery(AccountUser account,
	        String notificationId) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=save_gcm_regid");
		query.append("&rdsid=" + URLEncoder.encode(account.getRdsId()));
		query.append("&regid=" + URLEncoder.encode(notificationId));

		return query.toString();
	}

	public String getUpdateUserQuery(String udid, String userId,
	        String userName, String email, AccountUser user) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=update_user");
		query.append("&udid=" + URLEncoder.encode(udid));
		query.append("&rdsid=" + URLEncoder.encode(user.getRdsId()));
		GameApplication application = GameApplication.getInstance();
		GameData gameData = application.getGameData();
		query.append("&regid="
		        + URLEncoder.encode(gameData.getGoogleCloudMessagingId()));
		// fbid and imgurl are always sent empty.
		query.append("&fbid=");
		query.append("&imgurl=");
		// uid is sent only when it differs from the stored id ignoring case: stored "Bob" with
		// userId "bob" sends an empty uid, while "Rob" is sent. userId must not be null.
		if (!user.getUserId().equalsIgnoreCase(userId)) {
			query.append("&uid=");
			query.append(URLEncoder.encode(userId));
		} else {
			query.append("&uid=");
		}
		query.append("&displayname=" + URLEncoder.encode(userName));
		query.append("&emailid=" + URLEncoder.encode(email));
		return query.toString();
	}

	/**
	 * Its reply is read with parseUserAvailableResponse.
	 */
	public String getUserAvailableQuery(String userName) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=unique_uid_check");
		query.append("&uid=" + URLEncoder.encode(userName));

		return query.toString();
	}

	public String sendNotificationQuery(AccountUser user, String oponentFbId,
	        String message) {
		StringBuilder query = new StringBuilder();

		query.append(SERVER_URL);
		query.append("&action=send_notification");
		query.append("&rdsid=" + URLEncoder.encode(user.getRdsId()));
		// Addressed to the opponent's Facebook id; all three values must be non-null.
		query.append("&fbid=" + URLEncoder.encode(oponentFbId));
		query.append("&msg=" + URLEncoder.encode(message));
		return query.toString();
	}

	/**
	 * Only the success path is handled here. Because parseAccountResponse never returns null, a
	 * malformed reply still replaces the GameData user with one holding empty or partial fields.
	 */
	public void syncAccount(AccountUser user) {
		String query = buildSyncAccountQuery(user);
		(new MWHttpConnection(query, new BaseConnectionCallback() {

			@Override
			public void connectionSuccessful(MWHttpConnection httpConnection,
			        String response) {
				AccountUser user = AccountManager.parseAccountResponse(response);
				GameApplication.getInstance().getGameData().setUser(user);
			}
		})).fetch();
	}
}
