// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the local stand-in user, with the fields asked for.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.g;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	// GraphJSONObjectCallback
	public interface c_2 {
		void onCompleted(JSONObject object, s response);
	}

	private final AccessToken token;
	private final c_2 callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken token, c_2 callback) {
		this.token = token;
		this.callback = callback;
	}

	// newMeRequest
	public static GraphRequest a(AccessToken token, c_2 callback) {
		return new GraphRequest(token, callback);
	}

	// setParameters
	public void a(Bundle parameters) {
		this.parameters = parameters;
	}

	// executeAsync: the answer comes on the main thread
	public void j() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = me();
				callback.onCompleted(me, new s(me));
			}
		});
	}

	// null without a token, as the Graph API answers an error then
	private JSONObject me() {
		if (token == null) {
			return null;
		}
		try {
			JSONObject user = new JSONObject().put("id", token.userId).put("name", g.NAME).put("email", g.EMAIL)
					.put("picture", new JSONObject().put("data", new JSONObject().put("url", g.PICTURE_URL)));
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
