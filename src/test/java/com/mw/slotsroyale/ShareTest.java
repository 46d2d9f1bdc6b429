/*
 * Tests the share screen by building it from the intents that the game and the shop start, then
 * pressing its buttons and checking the intents, results, toasts and dialogs it produces. Outgoing
 * shares are checked as started intents, results are fed back with receiveResult, and network
 * steps (Twitter, coupon checks) are awaited with Screens.waitFor because their answers arrive on
 * background threads. Coupon tests read payouts from the shared device config, so they set the
 * worth first and compare exact sums. The Twitter test hooks a response interceptor into the
 * shared HTTP client and always removes it in a finally block.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mw.activity.MWTwitActivity;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWWebView;
import com.mw.commonutils.NotifyClient;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share / invite screen from the game's jackpot invite button and from the shop. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShareTest {

	/** The invite screen as the game's jackpot "Invite Friends" button opens it; a fresh one from the same intent each call. */
	private Intent invite;

	/**
	 * Only the first call in a test builds the game and presses invite; later calls reuse the
	 * saved intent. JUnit makes a new instance for each test, so every test runs Screens.game
	 * once.
	 */
	private ShareActivity openInvite() throws Exception {
		if (invite == null) {
			SRGameActivity game = Screens.game();
			game.onInvite(null);
			invite = shadowOf(game).getNextStartedActivity();
			assertEquals(ShareActivity.class.getName(), invite.getComponent().getClassName());
			// The game's invite launch carries 2 in this extra, and the test pins that value.
			assertEquals(2, invite.getIntExtra("##intent_from##", 0));
		}
		return Robolectric.buildActivity(ShareActivity.class, invite).setup().get();
	}

	@Test
	public void inviteThroughEachButton() throws Exception {
		// Registering a package named com.whatsapp makes the PackageManager report the WhatsApp
		// target as installed.
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
		ShareActivity share = openInvite();
		// The coupon is the first seven characters of the device UUID in upper case; for example,
		// a UUID beginning "3f2a9c1b" gives "3F2A9C1".
		String code = MWDeviceGlobals.UUID.substring(0, 7).toUpperCase();
		assertEquals(code, ((TextView) share.findViewById(R.id.couponText)).getText().toString());

		share.findViewById(R.id.whatsappButton).performClick();
		// The WhatsApp share is an intent aimed at that package that carries the share message,
		// which holds the coupon; the screen finishes after sending it.
		Intent sent = shadowOf(share).getNextStartedActivity();
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals(share.getShareMsg(), sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(share.getShareMsg().contains(code));
		assertTrue(share.isFinishing());

		// Each button is tried on a fresh screen, since the previous one has already finished.
		share = openInvite();
		share.findViewById(R.id.facebookButton).performClick();
		Screens.idle();
		assertTrue(share.isFinishing());

		share = openInvite();
		share.findViewById(R.id.googlePlusButton).performClick();
		// From the game's launch, Google+ is started for a result with request code 0; an OK
		// result finishes the screen.
		IntentForResult google = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(0, google.requestCode);
		shadowOf(share).receiveResult(google.intent, Activity.RESULT_OK, new Intent());
		assertTrue(share.isFinishing());
	}

	@Test
	public void shareFromTheShop() throws Exception {
		SRGameActivity game = Screens.game();
		game.findViewById(R.id.sr_gl_shopicon).performClick();
		// Screens.next skips intents without a component, such as permission requests, before it
		// checks the class.
		SRShopActivity shop = Screens.next(game, SRShopActivity.class);
		shop.findViewById(R.id.shop_share).performClick();
		Intent fromShop = shadowOf(shop).getNextStartedActivity();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, fromShop).setup().get();
		share.findViewById(R.id.facebookButton).performClick();
		Screens.idle();
		assertTrue(share.isFinishing());

		share = Robolectric.buildActivity(ShareActivity.class, fromShop).setup().get();
		share.findViewById(R.id.googlePlusButton).performClick();
		IntentForResult plus = shadowOf(share).getNextStartedActivityForResult();
		// From the shop the request code is 1. A cancelled result shows the failure toast and
		// leaves the screen open, unlike the OK case above.
		assertEquals(1, plus.requestCode);
		assertTrue(plus.intent.getStringExtra(Intent.EXTRA_TEXT).startsWith(share.getShareMsgText()));
		shadowOf(share).receiveResult(plus.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Sharing Coupon code Failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}

	/** Records each answer that the Twitter client gets. */
	static class Answers implements HttpResponseInterceptor {
		/**
		 * The list is synchronized because the client's answers arrive on background threads while
		 * the test thread reads it.
		 */
		final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void process(HttpResponse response, HttpContext context) {
			// Each entry is the request URI followed by a space and the status code, the form that
			// the endsWith check below matches.
			seen.add(((HttpRequest) context.getAttribute(HttpCoreContext.HTTP_REQUEST)).getRequestLine().getUri() + " "
					+ response.getStatusLine().getStatusCode());
		}
	}

	@Test
	public void tweetAfterTheOAuthPage() throws Exception {
		Answers answers = new Answers();
		((AbstractHttpClient) NotifyClient.client).addResponseInterceptor(answers);
		try {
			ShareActivity share = openInvite();
			share.findViewById(R.id.twitterButton).performClick();
			// The share screen registers itself as the Twitter listener before the page opens; the
			// short sleep and idle give the start of the Twitter activity time to be posted before
			// next reads it.
			assertTrue(Screens.waitFor(() -> MWActivity.twitListener == share));
			Thread.sleep(100);
			Screens.idle();
			MWTwitActivity twit = Screens.next(share, MWTwitActivity.class);
			MWWebView page = twit.findViewById(R.id.twitter_webview);
			assertEquals(MWActivity.AUTH_URL, shadowOf(page).getLastLoadedUrl());
			// the player authorizes on the page, which redirects to the app's twit:// address
			Matcher link = Pattern.compile("href=\"(twit://[^\"]+)\"").matcher(new String(Screens.get(MWActivity.AUTH_URL), "UTF-8"));
			assertTrue(link.find());
			// "&amp;" is unescaped so the query reads as a redirect would; reporting that address
			// as a finished page must make the Twitter activity finish.
			shadowOf(page).getWebViewClient().onPageFinished(page, link.group(1).replace("&amp;", "&"));
			assertTrue(twit.isFinishing());
			// At least three answers are awaited, and the third must be the status update with
			// 200; on failure the message prints the whole list.
			assertTrue(Screens.waitFor(() -> answers.seen.size() >= 3));
			assertTrue(answers.seen.toString(), answers.seen.get(2).endsWith("statuses/update.json 200"));
			assertTrue(MWDeviceGlobals.config.getString(MWActivity.TWIT_AUTH_TOKEN).length() > 0);
		} finally {
			((AbstractHttpClient) NotifyClient.client).removeResponseInterceptorByClass(Answers.class);
		}
	}

	/** Enters a coupon in the redeem dialog and presses Ok; returns the dialog shown then. */
	private static Dialog redeem(ShareActivity share, String coupon) throws Exception {
		// The redeem button opens a dialog, the coupon goes into its text field, and Ok is pressed
		// with an idle; the latest dialog after that is the result.
		share.findViewById(R.id.redeemCouponButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.username_edit)).setText(coupon);
		Screens.clickPositive(dialog);
		return ShadowDialog.getLatestDialog();
	}

	private static String error(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.ldbd_info_view)).getText().toString();
	}

	// SLOTS1 once; a friend's coupon (a player the server knows) pays 25,000, the fifth 41 times that; others are refused
	@Test
	public void couponRules() throws Exception {
		ShareActivity share = openInvite();
		// A starting worth of 100 makes each payout an exact difference: 100 + 25000 = 25100 after
		// SLOTS1.
		MWDeviceGlobals.config.put("##s_chipworth_s##", 100);
		redeem(share, "SLOTS1");
		assertEquals(25100, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
		assertEquals("Coupon Already Used!", error(redeem(share, "SLOTS1")));
		assertEquals("Coupon Empty!", error(redeem(share, "")));

		// An unknown code is checked with the server. uniq going back to null marks the end of
		// that check, after which the error dialog is the latest and the progress dialog is
		// hidden.
		redeem(share, "NOSUCH1");
		assertTrue(Screens.waitFor(() -> share.uniq == null));
		assertTrue(error(ShadowDialog.getLatestDialog()).startsWith("Invalid Coupon!"));
		assertFalse(share.pdialog.isShowing());

		// the friend played and uploaded scores from another device
		String friend = UUID.randomUUID().toString();
		// Uploading a score under a new UUID makes that player known to the server, so the first
		// seven characters of the UUID in upper case form a valid friend coupon.
		Screens.get("https://leaderboard.example:441/srscore?type=put&un=Friend&uuid=" + friend + "&isocc=US&score=XP%3C%3C%3E%3E5");
		// With four invites already accepted, this redemption is the fifth: it pays 25,000 × 41 =
		// 1,025,000, which takes the worth to 25,100 + 1,025,000 = 1,050,100, and raises the count
		// to 5.
		MWDeviceGlobals.config.put(ShareActivity.NUM_INVITE_ACCEPT_COUPONS, 4);
		redeem(share, friend.substring(0, 7).toUpperCase());
		assertTrue(Screens.waitFor(share::isFinishing));
		assertEquals(25100 + 25000 * 41, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
		assertEquals(1, MWDeviceGlobals.config.getLong(ShareActivity.INVITE_COUPON_STATE));
		assertEquals(5, MWDeviceGlobals.config.getInt(ShareActivity.NUM_INVITE_ACCEPT_COUPONS));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("JACKPOT!"));
	}

	// the coupon server out of reach: the check's "please wait" gives way to the error
	@Test
	public void couponCheckWithoutTheServer() throws Exception {
		ShareActivity share = openInvite();
		int closed;
		// Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
		// so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// The test relies on the client honouring these proxy properties to send the coupon check
		// through the closed port; the finally clears them so other tests connect normally.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closed));
		try {
			redeem(share, "ABCDEFG");
			assertTrue(Screens.waitFor(() -> share.uniq == null));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// The failed check must end with the unreachable-server message and the "please wait"
		// dialog hidden.
		assertEquals("Please Check your Internet Connection. Server unreachable", error(ShadowDialog.getLatestDialog()));
		assertFalse(share.pdialog.isShowing());
	}
}
