// Stand-in for the Facebook SDK's Profile: setting the current profile tells the profile trackers.
package com.facebook;

import java.util.ArrayList;

public final class Profile {

	private static Profile current;

	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		for (ProfileTracker tracker : new ArrayList<ProfileTracker>(ProfileTracker.trackers)) {
			tracker.onCurrentProfileChanged(old, profile);
		}
	}
}
