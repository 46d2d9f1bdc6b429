// Stand-in for the Facebook SDK's AccessTokenTracker (obfuscated name): hears each change of the current token from its creation until stopTracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class d {

	static final List<d> trackers = new ArrayList<d>();

	public d() {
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
