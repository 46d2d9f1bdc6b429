package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWDeviceGlobals;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * In-app purchase from the game's "+CHIPS" button: the store stand-in leaves a purchase unpaid, and
 * a purchase that test code makes paid is still refused when the server does not confirm it.
 */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PurchaseTest {

	private static final String SKU = "com.mw.slotsroyale.adfree30";

	// The remote config offers one pack; the game opens the pack list, whose first row is returned
	private ListView openPackList() throws Exception {
		JSONObject pack = new JSONObject().put("id", SKU).put("chips", 30).put("consumable", true).put("bestmarker", true)
				.put("abbr", "30D").put("title", "Ad-free month").put("short_desc", "30 days").put("long_desc", "No ads for 30 days")
				.put("realprice_multiple", 2.0);
		JSONObject ads = new JSONObject().put("best", new JSONArray().put(pack)).put("unbest", new JSONArray());
		MWDeviceGlobals.config.put("cfg_net", new JSONObject().put("cfg", new JSONObject().put("inapp", new JSONObject().put("ads", ads))));
		SRGameActivity game = Robolectric.buildActivity(SRGameActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the panel sells what a purchase gives: time without ads
		assertEquals("No Ads", ((TextView) game.findViewById(R.id.noads)).getText().toString());
		assertEquals("AD-FREE", ((TextView) game.findViewById(R.id.inapp_ad_free_but)).getText().toString());
		game.onClick(game.findViewById(R.id.inapp_ad_free_but));
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
		ListView list = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get().findViewById(R.id.purchase_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("$0.99", ((TextView) row.findViewById(R.id.purchase_price)).getText().toString());
		return list;
	}

	@Test
	public void unpaidPurchaseEndsWithTheMessage() throws Exception {
		ListView list = openPackList();
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(list.getContext().getString(R.string.purchase_unpaid),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(MWDeviceGlobals.config.has("defer"));
	}

	@Test
	public void paidPurchaseIsRefusedWithoutTheServersConfirmation() throws Exception {
		// the purchase check goes to the stand-in web server, which never confirms a purchase
		StandIns.start();
		ListView list = openPackList();
		Field paid = BillingService.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		try {
			list.performItemClick(null, 0, 0);
			for (int i = 0; i < 200 && !"Purchase Failed!".equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			paid.set(null, false);
		}
		assertEquals("Purchase Failed!", ShadowToast.getTextOfLatestToast());
		assertFalse(MWDeviceGlobals.config.has("defer"));
	}
}
