// Stand-in for the Facebook SDK's ProfileTracker: hears each change of the current profile from its creation until stopTracking.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

	static final List<ProfileTracker> trackers = new ArrayList<ProfileTracker>();

	public ProfileTracker() {
		startTracking();
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void startTracking() {
		if (!trackers.contains(this)) {
			trackers.add(this);
		}
	}

	public void stopTracking() {
		trackers.remove(this);
	}
}
