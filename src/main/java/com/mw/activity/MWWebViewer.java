/*
 * Shows the page at WEB_URL on a black background, shows a progress indicator while pages load and
 * closes when a view it listens to is clicked.
 */
package com.mw.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWWebView;

public class MWWebViewer extends MWActivity implements View.OnClickListener {

	
	public MWWebView webView = null;
	
	
    private WebViewClient wc = new WebViewClient() {
		
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith("market://")) {
                Uri uri = Uri.parse(url);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
                return true;
            }
            return false;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
        	// Errors such as a missing apps_progress view are ignored, so a page load never fails
        	// because of the indicator.
        	try {
        		findViewById(R.id.apps_progress).setVisibility(View.INVISIBLE);
        	} catch(Exception ignored) { }
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	try {
        	   findViewById(R.id.apps_progress).setVisibility(View.VISIBLE);
        	} catch(Exception ignored) { }
        }
    };
    
    @Override
	public void onClick(View arg0) {
		finish();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
   
    	setContentView(R.layout.apps_web_view_layout);
		
		webView = (MWWebView)findViewById(R.id.apps_web_view);
		webView.setWebViewClient(wc);
		webView.setBackgroundColor(0xff000000);
		webView.loadUrl(WEB_URL);
		
	
    }
    
    /**
     * Pausing stops sounds after a delay, and resuming cancels the sound timer and restarts the
     * music.
     */
    @Override
    public void onPause() {
    	super.onPause();
    	MWActivity.stopSoundsDelayed();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MWActivity.cancelSoundTimer();
		MWActivity.startBBMusic();
    }
}
