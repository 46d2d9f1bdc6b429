// Stand-in for the Google Mobile Ads banner AdView: a solid placeholder with the word "Ad"; every load succeeds.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		TextView word = new TextView(context);
		word.setText("Ad");
		word.setGravity(Gravity.CENTER);
		word.setTextColor(Color.WHITE);
		word.setBackgroundColor(0xFF1565C0);
		addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdOpened();
				}
			}
		});
	}

	// the placeholder serves any unit id and fills whatever size its parent gives it
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	// The placeholder is ready at once; the listener hears it on the main thread, as with the real SDK.
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	// the placeholder has nothing running
	public void pause() {
	}

	public void destroy() {
		listener = null;
	}
}
