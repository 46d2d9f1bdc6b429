/*
 * Wraps the AdMob AdView with no added behavior; each of the three constructors passes its
 * Activity and layout arguments straight to the matching superclass constructor.
 */
package com.mw.commonutils;

import android.app.Activity;
import android.util.AttributeSet;

import com.admob.android.ads.AdView;

/**
 * Package-private, so only code in this package can refer to this class directly.
 */
class MyAdmobView extends AdView {

	public MyAdmobView(Activity activity) {
		super(activity);

	}

	public MyAdmobView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);

	}

	public MyAdmobView(Activity activity, AttributeSet attrs, int defStyle) {
		super(activity, attrs, defStyle);

	}

}
