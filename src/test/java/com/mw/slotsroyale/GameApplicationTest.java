/*
 * Checks that state survives a simulated process restart. Values written to the shared config, or
 * the parsed user, are committed by the splash activity's commitData. The statics are then
 * cleared, and the application's onCreate loads them again from the preferences.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.slots.user.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mw.commonutils.HttpClientTestRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientTestRunner.class)
@Config(sdk = 35)
public class GameApplicationTest {

	// A restart: the statics are gone and the application loads again from the preferences.
	private void restart() {
		// Clearing both statics forces onCreate to rebuild them, so the asserts prove a reload and
		// not leftover values.
		MWDeviceGlobals.config = null;
		MWDeviceGlobals.UUID = null;
		GameApplication.getInstance().onCreate();
	}

	@Test
	public void configWrittenThroughSRGlobalDataIsCommittedAndLoadedOnRestart() throws Exception {
		SRGlobalData.config.put("##myxp##", 7);
		// A put through SRGlobalData.config is visible at once through MWDeviceGlobals.config.
		assertEquals(7, MWDeviceGlobals.config.getInt("##myxp##"));
		String uuid = MWDeviceGlobals.UUID;

		Robolectric.buildActivity(SRSplashActivity.class).get().commitData();
		restart();

		assertEquals(7, SRGlobalData.config.getInt("##myxp##"));
		assertEquals(uuid, MWDeviceGlobals.UUID);
	}

	@Test
	public void accountFromServerIsSavedAndLoggedInAfterRestart() {
		GameApplication app = GameApplication.getInstance();
		// A fresh run starts logged out.
		assertFalse(app.isLoggedIn());
		app.getGameData().setUser(AccountManager.parseAccountResponse("{\"ActResp\":{\"id\":\"u1\",\"fbid\":\"\","
				+ "\"displayName\":\"Guest 1\",\"emailid\":\"\",\"rds_id\":\"r1\","
				+ "\"server\":\"{\\\"name\\\":\\\"127.0.0.1:1139\\\",\\\"status\\\":\\\"up\\\",\\\"msg\\\":\\\"\\\"}\"}}"));

		Robolectric.buildActivity(SRSplashActivity.class).get().commitData();
		restart();

		app = GameApplication.getInstance();
		assertTrue(app.isLoggedIn());
		assertEquals("r1", app.getGameData().getUser().getRdsId());
		// The host is the part of the server entry's name before the colon; the port after it is
		// dropped.
		assertEquals("127.0.0.1", app.getGameData().getUser().getRdsServerInfo().getHost());
	}
}
