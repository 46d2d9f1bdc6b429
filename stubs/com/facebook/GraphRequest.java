// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the local stand-in user, with the fields asked for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken token;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	// the answer comes on the main thread
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = me();
				callback.onCompleted(me, new GraphResponse(me));
			}
		});
	}

	// null without a token, as the Graph API answers an error then
	private JSONObject me() {
		if (token == null) {
			return null;
		}
		try {
			JSONObject user = new JSONObject().put("id", token.userId).put("name", LoginManager.NAME).put("email", LoginManager.EMAIL)
					.put("picture", new JSONObject().put("data", new JSONObject().put("url", LoginManager.PICTURE_URL)));
			JSONObject me = new JSONObject();
			for (String field : parameters.getString("fields", "id,name").split(",")) {
				me.putOpt(field, user.opt(field));
			}
			return me;
		} catch (JSONException e) {
			return null;
		}
	}
}
