// Stand-in for the Facebook SDK's LoginManager: with no Facebook sign-in, every login succeeds as the one local stand-in user.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

	public static final String ID = "100000000000001";
	public static final String NAME = "Local Player";
	public static final String EMAIL = "player@profile.example";
	// served by the stand-in web server
	public static final String PICTURE_URL = "http://profile.example/im/fbtmp.png";

	private static final LoginManager instance = new LoginManager();

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	// the result comes on the main thread, as after the real login screen
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken token = new AccessToken(ID);
				AccessToken.setCurrentAccessToken(token);
				if (callback != null) {
					callback.onSuccess(new LoginResult(token));
				}
				Profile.setCurrentProfile(new Profile());
			}
		});
	}
}
