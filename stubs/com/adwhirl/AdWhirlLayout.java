// Stand-in for the AdWhirl SDK's AdWhirlLayout: a plain layout that hosts the banner; each rotation asks the host's custom events (AdWhirlManager) in turn.
package com.adwhirl;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class AdWhirlLayout extends RelativeLayout {

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	// seconds between rotations
	private static final int REFRESH = 30;

	public final Handler handler = new Handler();
	public AdWhirlManager adWhirlManager = new AdWhirlManager();
	public WeakReference<RelativeLayout> superViewReference;
	public WeakReference<Activity> activityReference;
	private AdWhirlInterface adWhirlInterface;

	private final Runnable rotate = new Runnable() {
		@Override
		public void run() {
			adWhirlManager.resetRollover();
			rollover();
		}
	};

	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
		activityReference = new WeakReference<Activity>(context);
		superViewReference = new WeakReference<RelativeLayout>(this);
		handler.post(rotate);
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		adWhirlInterface = i;
	}

	// Hands the slot to the next network; when all have been tried, waits for the next rotation.
	public void rollover() {
		if (adWhirlInterface == null) {
			return;
		}
		String event = adWhirlManager.getRollover();
		if (event == null) {
			rotateThreadedDelayed();
			return;
		}
		try {
			adWhirlInterface.getClass().getMethod(event).invoke(adWhirlInterface);
		} catch (Exception e) {
			rollover();
		}
	}

	public void rotateThreadedDelayed() {
		handler.removeCallbacks(rotate);
		handler.postDelayed(rotate, REFRESH * 1000);
	}

	// Shows the network's view as the banner.
	public static class ViewAdRunnable implements Runnable {

		private final AdWhirlLayout adWhirlLayout;
		private final ViewGroup nextView;

		public ViewAdRunnable(AdWhirlLayout adWhirlLayout, ViewGroup nextView) {
			this.adWhirlLayout = adWhirlLayout;
			this.nextView = nextView;
		}

		@Override
		public void run() {
			adWhirlLayout.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			adWhirlLayout.addView(nextView, params);
		}
	}
}
