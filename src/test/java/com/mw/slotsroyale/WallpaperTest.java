/*
 * Starts the CubeWallpaper1 service under Robolectric with native graphics and takes its engine. A
 * hand-made surface holder draws into a bitmap the size of the slotskin drawable and counts posted
 * frames. That holder is planted in the engine by reflection. The test then shows the engine and
 * checks that one frame was posted and that its centre pixel matches the skin. After idling the
 * looper it checks that later frames keep coming.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;
import com.mw.commonutils.HttpClientTestRunner;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The live wallpaper service draws the slot skin on its surface. */
@RunWith(HttpClientTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class WallpaperTest {

	@Test
	public void engineDrawsTheSkin() throws Exception {
		CubeWallpaper1 service = Robolectric.setupService(CubeWallpaper1.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		Bitmap skin = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.slotskin)).getBitmap();
		// The screen takes the skin's size so the centre pixel compared below exists in both.
		Bitmap screen = Bitmap.createBitmap(skin.getWidth(), skin.getHeight(), Bitmap.Config.ARGB_8888);
		// A one-slot array lets the anonymous holder count posts, since a plain local could not be
		// changed from inside it.
		int[] posted = new int[1];
		// the surface the system gives a shown wallpaper, here a bitmap
		BaseSurfaceHolder surface = new BaseSurfaceHolder() {
			public boolean onAllowLockCanvas() {
				return true;
			}

			public void onUpdateSurface() {
			}

			public void onRelayoutContainer() {
			}

			public boolean isCreating() {
				return false;
			}

			public void setKeepScreenOn(boolean screenOn) {
			}

			@Override
			public Canvas lockCanvas() {
				// Every lock draws on the same bitmap, so after a post it holds the last frame
				// drawn.
				return new Canvas(screen);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				posted[0]++;
			}
		};
		// Replacing the private mSurfaceHolder field gives the engine this bitmap surface; it must
		// happen before onVisibilityChanged(true) draws.
		Field holder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
		holder.setAccessible(true);
		holder.set(engine, surface);
		engine.onVisibilityChanged(true);
		// Becoming visible posts exactly one frame at once.
		assertEquals(1, posted[0]);
		int x = skin.getWidth() / 2, y = skin.getHeight() / 2;
		// Only the centre pixel is compared; for an 800 by 480 skin that is (400, 240).
		assertEquals(skin.getPixel(x, y), screen.getPixel(x, y));
		// the next frame follows 83 ms later
		org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Idling 100 ms passes at least one frame interval; >= allows more than one extra post.
		assertTrue(posted[0] >= 2);
		engine.onVisibilityChanged(false);
	}
}
