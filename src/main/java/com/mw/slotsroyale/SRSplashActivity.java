/*
 * Shows a splash layout and asks the application for ad consent. After the consent callback, it
 * opens the game screen 1.5 seconds later and finishes itself. The delay travels as a handler
 * message, so onDestroy can cancel it.
 */
package com.mw.slotsroyale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SRSplashActivity extends SRActivity
{
	/**
	 * Message 0 is the only one handled. It starts the game and closes the splash.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startActivity(getNextActivity());
				finish();
				break;
			}
		}
	};

	public SRSplashActivity()
	{
		init1();
	}

	private Intent getNextActivity() {
		return new Intent(SRSplashActivity.this, SRGameActivity.class);
	}

	public void create() {
		init2(this);

		((GameApplication) getApplication()).checkConsent(this, false, (consentStatus, userPrefersAdFree) -> {
			Message msg = new Message();
			msg.what = 0;
			mHandler.sendMessageDelayed(msg, 1500);
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sr_splash_layout);
		create();
	}

	@Override
	protected void onDestroy() {
		// Back or leaving the splash before the delay ends starts no game.
		mHandler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		playBg(SRSplashActivity.this);
	}
}
