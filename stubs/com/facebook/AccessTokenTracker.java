// Stand-in for the Facebook SDK's AccessTokenTracker: hears each change of the current token from its creation until stopTracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

	static final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

	public AccessTokenTracker() {
		startTracking();
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	public void startTracking() {
		if (!trackers.contains(this)) {
			trackers.add(this);
		}
	}

	public void stopTracking() {
		trackers.remove(this);
	}
}
