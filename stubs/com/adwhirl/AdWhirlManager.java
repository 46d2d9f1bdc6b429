// Stand-in for the AdWhirl SDK's AdWhirlManager: with no AdWhirl server, its one ad network is the custom event "admobAd".
package com.adwhirl;

public class AdWhirlManager {

	private static final String[] customEvents = { "admobAd" };
	private int next = 0;

	// how long a fetched configuration stays good; the stand-in's is fixed, so it never expires
	public static void setConfigExpireTimeout(long timeout) {
	}

	// the next network of this rotation, or null once every one has been tried
	String getRollover() {
		return next < customEvents.length ? customEvents[next++] : null;
	}

	public void resetRollover() {
		next = 0;
	}
}
