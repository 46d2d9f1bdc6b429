// Stand-in for the Facebook SDK's LoginManager (obfuscated name): with no Facebook sign-in, every login succeeds as the one local stand-in user.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.e;

import java.util.Collection;

public class g {

	public static final String ID = "100000000000001";
	public static final String NAME = "Local Player";
	public static final String EMAIL = "player@profile.example";
	// served by the stand-in web server
	public static final String PICTURE_URL = "http://profile.example/im/fbtmp.png";

	private static final g instance = new g();

	private com.facebook.h<h> callback;

	// getInstance
	public static g c() {
		return instance;
	}

	// registerCallback
	public void a(e callbackManager, com.facebook.h<h> callback) {
		this.callback = callback;
	}

	// logInWithReadPermissions: the result comes on the main thread, as after the real login screen
	public void a(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken token = new AccessToken(ID);
				AccessToken.setCurrentAccessToken(token);
				if (callback != null) {
					callback.onSuccess(new h(token));
				}
				Profile.setCurrentProfile(new Profile());
			}
		});
	}
}
