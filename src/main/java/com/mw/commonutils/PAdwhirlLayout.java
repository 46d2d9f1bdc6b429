package com.mw.commonutils;

import android.app.Activity;

import com.adwhirl.AdWhirlLayout;

/**
 * AdWhirl layout whose rotation the game can pause: stopAds halts it, startAds resumes it.
 * Without useAdmob no network is asked for a banner.
 */
public class PAdwhirlLayout extends AdWhirlLayout {

	public boolean stopped = false;
	public Activity ac;
	private boolean useAdmob;

	public PAdwhirlLayout(Activity context, String keyAdWhirl, boolean useAdmob) {
		super(context, keyAdWhirl);
		ac = context;
		this.useAdmob = useAdmob;
	}

	@Override
	public void rollover() {
		if (!stopped && useAdmob) {
			super.rollover();
		}
	}

	@Override
	public void rotateThreadedDelayed() {
		if (!stopped) {
			super.rotateThreadedDelayed();
		}
	}

	public void stopAds() {
		stopped = true;
		handler.removeCallbacksAndMessages(null);
	}

	public void startAds() {
		if (stopped) {
			stopped = false;
			adWhirlManager.resetRollover();
			rollover();
		}
	}
}
