// Stand-in for the Google Consent SDK's ConsentInformation: with no consent service, the answer is non-personalized ads.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {

	private static ConsentInformation instance;

	public static synchronized ConsentInformation getInstance(Context context) {
		if (instance == null) {
			instance = new ConsentInformation();
		}
		return instance;
	}

	public ConsentStatus getConsentStatus() {
		return ConsentStatus.NON_PERSONALIZED;
	}
}
