/*
 * Opens the shop from the game screen with chosen cash and chip balances in
 * MWDeviceGlobals.config. It taps cells built from the shop grid's adapter, then checks the
 * purchase dialog, the balances and the per-item counts that the shop writes back under the same
 * config keys. One test then follows the share button into ShareActivity to read the coupon line.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mw.commonutils.HttpClientTestRunner;
import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The luxury shop from the game's shop icon, then its share button. */
@RunWith(HttpClientTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShopTest {

	private SRShopActivity openShop(long cash, long chips) throws Exception {
		SRGameActivity game = Screens.game();
		MWDeviceGlobals.config.put("##s_cashworth_s##", cash).put("##s_chipworth_s##", chips);
		game.findViewById(R.id.sr_gl_shopicon).performClick();
		return Screens.next(game, SRShopActivity.class);
	}

	/**
	 * Builds the cell with a null convertView on every call, so it reflects the owned counts at
	 * that moment rather than a cell the grid laid out earlier.
	 */
	private static View cell(SRShopActivity shop, int position) {
		GridView grid = shop.findViewById(R.id.shop_gridview);
		return grid.getAdapter().getView(position, null, grid);
	}

	@Test
	public void buyARolexThenShare() throws Exception {
		SRShopActivity shop = openShop(10000, 500);
		cell(shop, 0).performClick();
		Dialog bought = ShadowDialog.getLatestDialog();
		// Item 0 costs 4000 here: 10000 cash drops to 6000, and the "left with" figure adds the
		// untouched 500 chips, giving 6500.
		assertEquals("You have just spent $4000 to buy a Rolex.\nYou are left with $6500",
				((TextView) bought.findViewById(R.id.buy_info_view)).getText().toString());
		assertEquals(6000, MWDeviceGlobals.config.getLong("##s_cashworth_s##"));
		assertEquals(500, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
		Screens.clickPositive(bought);
		// The cell rebuilt after Ok shows the new owned count.
		assertEquals("You own 1 Rolex(s)", ((TextView) cell(shop, 0).findViewById(R.id.shop_text)).getText().toString());

		shop.findViewById(R.id.shop_share).performClick();
		ShareActivity share = Screens.next(shop, ShareActivity.class);
		// The coupon code is the first seven characters of the device UUID, upper-cased.
		assertTrue(((TextView) share.findViewById(R.id.shareCouponText)).getText().toString()
				.startsWith("1. Share your coupon code - " + MWDeviceGlobals.UUID.substring(0, 7).toUpperCase()));
	}

	// Cash goes first and chips pay the rest; a price beyond both is refused, and the grid takes no tap until Ok
	@Test
	public void pricesComeFromCashThenChips() throws Exception {
		SRShopActivity shop = openShop(3000, 6000);
		cell(shop, 1).performClick();
		// Item 1 costs 8000 here: all 3000 cash goes first, then 5000 of the 6000 chips, leaving 0
		// cash and 1000 chips.
		assertEquals(0, MWDeviceGlobals.config.getLong("##s_cashworth_s##"));
		assertEquals(1000, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
		assertEquals(1, MWDeviceGlobals.config.getJSONArray("##shopitems##").getInt(1));
		Screens.clickPositive(ShadowDialog.getLatestDialog());

		cell(shop, 0).performClick();
		Dialog refused = ShadowDialog.getLatestDialog();
		// Item 0 at 4000 is beyond the 1000 chips left, so nothing is taken.
		assertEquals("You dont have enough cash/chips to buy a Rolex", shop.SPEND_MSG);
		cell(shop, 2).performClick();
		// The tap on item 2 while the refusal is up leaves the message still naming item 0, so the
		// grid ignored that tap.
		assertEquals("You dont have enough cash/chips to buy a Rolex", shop.SPEND_MSG);
		Screens.clickPositive(refused);
		assertFalse(refused.isShowing());
		assertEquals(1000, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
		assertEquals(0, MWDeviceGlobals.config.getJSONArray("##shopitems##").getInt(0));
	}
}
