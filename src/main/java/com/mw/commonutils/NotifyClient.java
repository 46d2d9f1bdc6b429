package com.mw.commonutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.mw.activity.MWTwitActivity;

import oauth.signpost.OAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Analytics hooks (logged) and the Twitter post: OAuth 1.0a through signpost, with the token kept in
 * MWDeviceGlobals.config under MWActivity.TWIT_AUTH_TOKEN / TWIT_AUTH_SECRET.
 */
public class NotifyClient {

	private static final String TAG = "NotifyClient";
	// MWActivity.postMessage takes the verifier from this redirect
	private static final String CALLBACK_URL = "twit://www.vendor.example/twitter_rdr";

	public static HttpClient client = new DefaultHttpClient();
	public static CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer(MWDeviceGlobals.TWIT_KEY, MWDeviceGlobals.TWIT_SECRET);
	public static OAuthProvider provider = new CommonsHttpOAuthProvider("https://api.twitter.com/oauth/request_token",
			"https://api.twitter.com/oauth/access_token", "https://api.twitter.com/oauth/authorize", client);

	public static void init(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public static void deinit(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}

	public static void logAnalyticInfo(String info) {
		Log.i(TAG, info);
	}

	/**
	 * With a stored token the message is posted at once. Otherwise the request token is fetched
	 * off the main thread and MWTwitActivity shows the authorization page; its redirect hands the
	 * message to postMessage.
	 */
	public static void sendTwit(final Activity activity, final String message) {
		final MWTwitListener listener = (MWTwitListener) activity;
		String token = MWDeviceGlobals.config.optString(MWActivity.TWIT_AUTH_TOKEN, "");
		String secret = MWDeviceGlobals.config.optString(MWActivity.TWIT_AUTH_SECRET, "");
		if (token.length() > 0 && secret.length() > 0) {
			consumer.setTokenWithSecret(token, secret);
			listener.postMessage(message, null);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					MWActivity.AUTH_URL = provider.retrieveRequestToken(consumer, CALLBACK_URL);
					MWActivity.MESSAGE = message;
					MWActivity.twitListener = listener;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.startActivity(new Intent(activity, MWTwitActivity.class));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
