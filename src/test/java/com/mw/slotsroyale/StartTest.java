/*
 * Starts the app from the launcher intent that the manifest resolves to, gives the splash screen
 * two seconds of main-looper time, then builds the screen it started.
 * launcherRunsIntoTheGameScreen waits on DownloadManager until the art is ready and saves both
 * screens with save. backOnTheSplashStartsNoGame checks that Back, followed by destroying the
 * splash, leaves no screen started.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import com.mw.activity.DownloadManager;
import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mw.commonutils.HttpClientTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import standin.StandIns;

/**
 * The program's start: the stand-in servers, then the manifest's launcher, which runs into the
 * slot game screen. Each screen reached is saved as target/<name>.png.
 */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void launcherRunsIntoTheGameScreen() throws Exception {
		// a device with room for the art: the game fetches and unpacks it on its first run
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 100000, 100000, 100000);
		StandIns.start();
		Intent launch = getLauncher();
		Activity splash = Robolectric.buildActivity(SRSplashActivity.class, launch).setup().get();
		save(splash, "splash");
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(SRGameActivity.class.getName(), next.getComponent().getClassName());
		SRGameActivity game = Robolectric.buildActivity(SRGameActivity.class, next).setup().get();
		// At least 20 rounds, about two seconds, always run; after that the loop ends as soon as
		// the assets are ready, capped at 200 rounds. The real sleep lets background work
		// progress, while idling the looper delivers its results on the main thread.
		for (int i = 0; i < 200 && (i < 20 || !DownloadManager.getInstance(game).areAssetsReady()); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertTrue(DownloadManager.getInstance(game).areAssetsReady());
		System.out.println("art ready: " + MWDeviceGlobals.config.getString(DownloadManager.ASSETS_PATH));
		save(game, "game");
	}

	@Test
	public void backOnTheSplashStartsNoGame() {
		StandIns.start();
		org.robolectric.android.controller.ActivityController<SRSplashActivity> splash = Robolectric
				.buildActivity(SRSplashActivity.class, getLauncher()).setup();
		// Back, then pause, stop and destroy, all before the two seconds in which the splash would
		// otherwise start the game.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	static Intent getLauncher() {
		// Resolves the manifest's launcher activity through the package manager and returns the
		// intent made explicit with that package and class. resolveActivity returns null when
		// nothing matches, and reading activityInfo would then throw.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.mw.slotsroyale");
		android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(main, 0);
		return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	}

	static void save(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// Needs a laid-out decor view, since a zero width or height makes createBitmap throw. The
		// file is written under target/, relative to the working directory, and the quality of 100
		// is ignored for lossless PNG.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
