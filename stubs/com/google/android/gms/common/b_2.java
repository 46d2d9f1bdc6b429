// Stand-in for Google Play services' GoogleApiAvailability under its obfuscated name: the services always report available.
package com.google.android.gms.common;

import android.content.Context;

public class b_2 {

	private static final b_2 instance = new b_2();

	// getInstance
	public static b_2 a() {
		return instance;
	}

	// isGooglePlayServicesAvailable
	public int a(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
