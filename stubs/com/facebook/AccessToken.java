// Stand-in for the Facebook SDK's AccessToken: the token of the local stand-in user; setting it tells the token trackers.
package com.facebook;

import java.util.ArrayList;

public final class AccessToken {

	private static AccessToken current;

	public final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		AccessToken old = current;
		current = token;
		for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(AccessTokenTracker.trackers)) {
			tracker.onCurrentAccessTokenChanged(old, token);
		}
	}
}
