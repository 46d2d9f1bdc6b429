/*
 * Shows an info screen with a bundled help page in a transparent web view, a styled privacy link,
 * a rate button that opens the store listing, and a more-apps button whose visibility comes from
 * the shared network config. onCreate builds and styles the views and reads the config once.
 * onClick checks which button was tapped, then either sets the shared web URL and opens the in-app
 * viewer, or records a rated flag in the shared config and launches the market intent.
 */
package com.mw.slotsroyale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mw.activity.MWWebViewer;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

import org.json.JSONObject;

public class SRInfoActivity extends SRActivity implements View.OnClickListener
{

	@Override
	public void onClick(View v)
	{
		// Buttons are matched by object identity against findViewById, so any other clicked view
		// is ignored.
		if (findViewById(R.id.info_more_apps) == v)
		{
			// The viewer reads this static field rather than an intent extra, so it must be set
			// before startActivity.
			MWActivity.WEB_URL = "http://configservice.example/more"
					+ "?appid=" + MWDeviceGlobals.APPID;
			startActivity(new Intent(SRInfoActivity.this, MWWebViewer.class));
		}
		else if (findViewById(R.id.info_rate_it) == v)
		{
			
			try {
				// A failure to write the flag is swallowed, so the store still opens.
				MWDeviceGlobals.config.put("##mwrr_RATED_GOOGLEPLAY##", true);
				
					} catch (Exception e) {}
			
			Uri uri = Uri.parse("market://details?id=com.mw.slotsroyale");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sr_info_layout);

		WebView tandcWeb = (WebView)findViewById(R.id.info_imview);
		tandcWeb.loadUrl("file:///android_asset/helpPage.html");
		tandcWeb.setHorizontalScrollBarEnabled(false);
		tandcWeb.setVerticalScrollBarEnabled(false);
		tandcWeb.setBackgroundColor(0);
		
		/* Disable over scrolling so no glow shows past the page edges. */
		tandcWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);

		AppUtils.applyFont(SRInfoActivity.this,
						   (TextView) findViewById(R.id.info_more_apps));

		AppUtils.applyFont(SRInfoActivity.this,
						   (TextView) findViewById(R.id.info_rate_it));
		
		AppUtils.applyFont(SRInfoActivity.this,
						   (TextView) findViewById(R.id.info_privacy_it));
		
		AppUtils.applyFont(SRInfoActivity.this, 
						   (TextView)findViewById(R.id.mw_logo_txt_info));
		try
		{
			JSONObject cfg = MWDeviceGlobals.config
					.getJSONObject("cfg_net").getJSONObject("cfg");
			
			// Any value other than exactly "Y" hides the button. A missing config key throws and
			// skips the rest of the block, so the privacy link is then left as the layout defines
			// it.
			if ("Y".equals(cfg.getString("more_apps")))
			{
				findViewById(R.id.info_more_apps).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(R.id.info_more_apps).setVisibility(View.GONE);
			}

			TextView text = (TextView) findViewById(R.id.info_privacy_it);
			text.setClickable(true);
			
			// LinkMovementMethod makes the anchor inside the HTML text tappable.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setText(Html.fromHtml("<b>"
	                + "<a href=\"http://profile.example/im/policy.html"+"\">"
	                + "<font color=\"FFFFFF\">Privacy Policy</font>"
	                + "</a> </b>"));
			
			
		}
			catch (Exception e)
			{
				
			}
		
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
