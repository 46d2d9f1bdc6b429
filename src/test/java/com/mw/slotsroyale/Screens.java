package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.mw.activity.DownloadManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandIns;

/** Shared steps of the screen tests: the game screen as the app opens it, the screens it starts, waiting. */
class Screens {

	static org.robolectric.android.controller.ActivityController<SRGameActivity> gameController;

	/** The stand-ins, then the game screen, its privacy dialog (8200) accepted as a player does. */
	static SRGameActivity game() throws InterruptedException {
		StandIns.start();
		gameController = Robolectric.buildActivity(SRGameActivity.class).setup();
		SRGameActivity game = gameController.get();
		idle();
		for (Dialog privacy : ShadowDialog.getShownDialogs())
			if (privacy instanceof AlertDialog && privacy.isShowing()
					&& "ACCEPT".equals(String.valueOf(((AlertDialog) privacy).getButton(AlertDialog.BUTTON_POSITIVE).getText())))
				((AlertDialog) privacy).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// the fetches the game starts with (config, art, promo) come first
		drain();
		return game;
	}

	/** A fresh process on a device with room for the art: the game screen, once the art it fetches on start is unpacked. */
	static SRGameActivity gameWithArt() throws InterruptedException {
		com.mw.commonutils.MWActivity.assetdm = null;
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
		SRGameActivity game = SlotGameTest.startGame();
		assertTrue(waitFor(() -> DownloadManager.getInstance(game).areAssetsReady()));
		return game;
	}

	/** The screen that activity from started last, created and resumed with the app's own intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// a permission request is no screen of the app
		while (intent != null && intent.getComponent() == null)
			intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (HTTP answers arrive from background threads), at most 20 s. */
	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		return done.getAsBoolean();
	}

	/** Waits until the HTTP fetches queued so far (AsyncTasks, one at a time) have run. */
	static void drain() throws InterruptedException {
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		for (int i = 0; i < 3 && !waitFor(() -> done.getCount() == 0); i++)
			;
	}

	/** GET of a page or upload that a browser or another device makes. */
	static byte[] get(String url) throws Exception {
		// the same stand-in answers on port 80; the test's own client does not take the stand-in's certificate
		url = url.replaceFirst("^https://([^/:]+)(:[0-9]+)?", "http://$1");
		StandIns.start();
		return org.apache.http.util.EntityUtils.toByteArray(new org.apache.http.impl.client.DefaultHttpClient()
				.execute(new org.apache.http.client.methods.HttpGet(url)).getEntity());
	}

	static void clickPositive(Dialog dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}
}
