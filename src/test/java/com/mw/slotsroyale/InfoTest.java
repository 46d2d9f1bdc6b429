/*
 * Opens the info screen by tapping the game's info icon once the remote config has arrived, with
 * more_apps patched into that config first. It then checks each entry of the screen: the help page
 * loaded from the assets, the privacy link, the more-apps web viewer with its store links, and the
 * rate button.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mw.activity.MWWebViewer;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The info screen from the game's info icon: help page, more apps, rate, privacy. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class InfoTest {

	// moreApps: what the remote config, fetched by the game at start, says of more apps
	private SRInfoActivity openInfo(String moreApps) throws Exception {
		SRGameActivity game = Screens.game();
		assertTrue(Screens.waitFor(() -> MWDeviceGlobals.config.has("cfg_net")));
		// The value is patched into the config already fetched, so the info screen opening next
		// reads this value and not the server's.
		MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").put("more_apps", moreApps);
		game.findViewById(R.id.sr_gl_infoicon).performClick();
		return Screens.next(game, SRInfoActivity.class);
	}

	@Test
	public void helpMoreAppsRateAndPrivacy() throws Exception {
		SRInfoActivity info = openInfo("Y");
		WebView help = info.findViewById(R.id.info_imview);
		assertEquals("file:///android_asset/helpPage.html", shadowOf(help).getLastLoadedUrl());
		// The help page must also exist in the assets and be non-empty, not just be the address
		// that was loaded.
		try (InputStream page = info.getAssets().open("helpPage.html")) {
			assertTrue(page.available() > 0);
		}
		Spanned privacy = (Spanned) ((TextView) info.findViewById(R.id.info_privacy_it)).getText();
		assertEquals("http://profile.example/im/policy.html", privacy.getSpans(0, privacy.length(), URLSpan.class)[0].getURL());

		info.findViewById(R.id.info_more_apps).performClick();
		MWWebViewer viewer = Screens.next(info, MWWebViewer.class);
		assertEquals("http://configservice.example/more?appid=YOUR_APP_ID", MWActivity.WEB_URL);
		assertEquals(MWActivity.WEB_URL, shadowOf(viewer.webView).getLastLoadedUrl());
		// a tap on the page's first link, which the web view hands to the viewer
		String page;
		// The test downloads the same page itself to find a real store link, so it does not depend
		// on that page's layout.
		try (InputStream in = new URL(MWActivity.WEB_URL).openStream()) {
			page = new String(in.readAllBytes(), "UTF-8");
		}
		Matcher link = Pattern.compile("href=\"(market://[^\"]+)\"").matcher(page);
		assertTrue(link.find());
		// Calling the client's shouldOverrideUrlLoading stands for the tap; the viewer must turn
		// the market link into a started activity with that address.
		shadowOf(viewer.webView).getWebViewClient().shouldOverrideUrlLoading(viewer.webView, link.group(1));
		assertEquals(link.group(1), shadowOf(viewer).getNextStartedActivity().getData().toString());

		info.findViewById(R.id.info_rate_it).performClick();
		Intent market = shadowOf(info).getNextStartedActivity();
		assertEquals("market://details?id=com.mw.slotsroyale", market.getData().toString());
		assertTrue(MWDeviceGlobals.config.getBoolean("##mwrr_RATED_GOOGLEPLAY##"));
	}

	@Test
	public void moreAppsHiddenUnlessTheConfigSaysY() throws Exception {
		// With N the entry is GONE, not just invisible, so it takes no space in the layout.
		assertEquals(View.GONE, openInfo("N").findViewById(R.id.info_more_apps).getVisibility());
	}
}
