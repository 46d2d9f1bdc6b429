/*
 * Loads the authentication page in a web view and watches each finished page load; when a loaded
 * URL uses the twit scheme, it posts the parsed URL to the listener and closes the activity.
 */
package com.mw.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWWebView;

public class MWTwitActivity extends MWActivity {
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.webview_layout);
    	
        MWWebView wb = (MWWebView)findViewById(R.id.twitter_webview);
        
        // The client is set before loadUrl so the first page's finish is also checked.
        wb.setWebViewClient(new WebViewClient(){ 
        	
        	@Override
        	public void onPageFinished(WebView view, String url){
        		
        		if (url.startsWith("twit://")) {

        			twitListener.postMessage(MESSAGE, Uri.parse(url));
        			// Posting comes first so the listener gets the URL before the activity closes.
        			finish(); 
        		}
        	}
		});
        
        wb.loadUrl(MWActivity.AUTH_URL);
    }	
}
