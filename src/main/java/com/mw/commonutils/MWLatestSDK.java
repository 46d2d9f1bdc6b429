package com.mw.commonutils;

import android.app.Activity;

/**
 * Calls that need a newer SDK than the oldest one the app supports.
 */
public class MWLatestSDK {

	public static void overridePendingTransition(Activity activity, int animIn, int animOut) {
		activity.overridePendingTransition(animIn, animOut);
	}
}
