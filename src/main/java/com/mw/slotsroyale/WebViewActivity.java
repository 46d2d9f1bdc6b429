/*
 * Opens the URL from the intent extra named "url" in a JavaScript-enabled web view. It finishes as
 * soon as it is paused, so leaving the screen closes it.
 */
package com.mw.slotsroyale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
	String url = "url";
	private WebView twitterWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		twitterWebView = (WebView) findViewById(R.id.twitterWebView);
		twitterWebView.getSettings().setJavaScriptEnabled(true);
		Intent intent = getIntent();
		String temp = intent.getStringExtra(url);
		twitterWebView.loadUrl(temp);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

}
