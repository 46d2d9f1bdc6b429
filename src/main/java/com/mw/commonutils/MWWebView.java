package com.mw.commonutils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the viewer layouts name.
 */
public class MWWebView extends WebView {

	public MWWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
