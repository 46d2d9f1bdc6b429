package com.mw.slotsroyale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The Class CubeWallpaper1.
 */
public class CubeWallpaper1 extends WallpaperService {

	/** The m handler. */
	private final Handler mHandler = new Handler();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.service.wallpaper.WallpaperService#onCreateEngine()
	 */
	@Override
	public Engine onCreateEngine() {
		// Each engine keeps its own roll state, so a preview and the live wallpaper animate
		// independently.
		return new CubeEngine();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The Class CubeEngine.
	 */
	class CubeEngine extends Engine {

		/** The m paint. */
		private final Paint mPaint = new Paint();

		/** The m touch x. */
		private float mTouchX = -1;

		/** The m touch y. */
		private float mTouchY = -1;

		/** The m start time. */
		private long mStartTime;

		/** The m visible. */
		private boolean mVisible;
		private Rect dst;

		/** The background. */
		private Bitmap background = null;

		/** The roll object. */
		private RollObject rollObject = null;

		/** The m center x. */
		private float mCenterX;

		/** The m center y. */
		private float mCenterY;

		/** The m offset. */
		private float mOffset;

		/**
		 * Instantiates a new cube engine.
		 */
		CubeEngine() {
			// Create a Paint to draw the lines for our cube
			dst = new Rect();
			final Paint paint = mPaint;
			paint.setColor(0xff000000);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.FILL);
			paint.setFilterBitmap(false);

			// Setup our background image
			background = ((BitmapDrawable) getResources().getDrawable(R.drawable.slotskin)).getBitmap();
			if (background != null) {
				// Without a bitmap the roll object stays null and nothing animates. A roll crosses
				// the full bitmap width: 120 s at constant speed, then 120 s slowing down.
				this.rollObject = new RollObject(0, background.getWidth(), 120 * 1000, 120 * 1000);
				this.rollObject.start();
			}

			mStartTime = SystemClock.elapsedRealtime();
		}

		/**
		 * Draw frame.
		 */
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();

			Canvas c = null;

			try {
				c = holder.lockCanvas();
				if (c != null) {
					if (this.rollObject != null && this.rollObject.isRolling()) {
						// The black fill covers whatever the shifted bitmap leaves uncovered.
						c.drawRect(0, 0, background.getWidth(), background.getHeight(), mPaint);
						int offSet = this.rollObject.getCurrentOffset();
						// Forward rolls slide the image left and reverse rolls slide it back. For
						// example, with width 1000 a forward roll ends at left -1000, and a
						// reverse roll starts there and returns to 0.
						if (this.rollObject.getY1() > this.rollObject.getY2()) {
							dst.set(offSet - this.rollObject.getY1(), 0,
									offSet + background.getWidth() - this.rollObject.getY1(), background.getHeight());
						} else {
							dst.set(this.rollObject.getY1() - offSet, 0,
									this.rollObject.getY1() + background.getWidth() - offSet, background.getHeight());
						}
						if (background != null && !background.isRecycled()) {
							c.drawBitmap(background, null, dst, mPaint);
						} else {
							// A recycled bitmap is reloaded here but not drawn until the next
							// frame.
							background = ((BitmapDrawable) getResources().getDrawable(R.drawable.slotskin)).getBitmap();
						}
					} else if (rollObject != null) {
						// A finished roll is replaced by one with swapped ends, so the image
						// swings back; this frame draws nothing.
						rollObject = new RollObject(rollObject.getY2(), rollObject.getY1(), 120 * 1000, 120 * 1000);
						rollObject.start();
					}
				}
			} finally {
				// Released in finally so the surface is unlocked even if drawing throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Reschedule the next redraw
			mHandler.removeCallbacks(mDrawCube);
			if (mVisible) {
				// 83 ms between frames is about 12 frames per second.
				mHandler.postDelayed(mDrawCube, 83);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.service.wallpaper.WallpaperService.Engine#onCreate(android.view. SurfaceHolder)
		 */
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.service.wallpaper.WallpaperService.Engine#onDestroy()
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawCube);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceChanged(android.view.SurfaceHolder, int, int, int)
		 */
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			mCenterX = width / 2.0f;
			mCenterY = height / 2.0f;
			drawFrame();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceCreated(android.view.SurfaceHolder)
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.service.wallpaper.WallpaperService.Engine#onSurfaceDestroyed(android.view.SurfaceHolder)
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared so no later drawFrame reschedules itself until the engine becomes visible
			// again.
			mVisible = false;
			mHandler.removeCallbacks(mDrawCube);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.service.wallpaper.WallpaperService.Engine#onVisibilityChanged(boolean)
		 */
		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				drawFrame();
			} else {
				mHandler.removeCallbacks(mDrawCube);
			}
		}

		/** The m draw cube. */
		private final Runnable mDrawCube = new Runnable() {
			public void run() {
				drawFrame();
			}
		};
	}

	/**
	 * The Class RollObject.
	 */
	public static class RollObject {

		/** The start and end positions. */
		int fromY, toY;

		/** The rolling. */
		boolean rolling = false;

		/** The accelerating and decelerating durations. */
		long timeUp, timeDown;

		/** The start time. */
		long startTime;

		/** The num. */
		public int num;

		/**
		 * Instantiates a new roll object.
		 *
		 * @param y1
		 *            the y1
		 * @param y2
		 *            the y2
		 * @param tU
		 *            the t u
		 * @param tD
		 *            the t d
		 */
		RollObject(int y1, int y2, long tU, long tD) {
			this.fromY = y1;
			this.toY = y2;
			this.timeUp = tU;
			this.timeDown = tD;
		}

		/**
		 * Deccelerating.
		 *
		 * @return true, if successful
		 */
		public boolean deccelerating() {
			// True once more than timeUp + timeDown/2 ms have passed since start; timeDown/2 is
			// integer division.
			if (System.currentTimeMillis() - this.startTime > this.timeUp + this.timeDown / 2) {
				return true;
			}
			return false;
		}

		/**
		 * Gets the current offset.
		 *
		 * @return the current offset
		 */
		public int getCurrentOffset() {
			// Speed stays at Vmax for timeUp, then falls linearly to zero over timeDown, so the
			// total Vmax*(timeUp + timeDown/2) equals the distance. For example, 1000 px with
			// 120000 ms each gives 666.7 px plus 333.3 px, which is 1000.
			float Vmax = Math.abs(toY - fromY) / (timeUp + timeDown / 2.0f);

			long currentTime = System.currentTimeMillis();
			// time spent on the accelerating stage, capped at timeUp
			long upTime;
			if (currentTime - startTime < timeUp) {
				upTime = currentTime - startTime;
			} else {
				upTime = timeUp;
			}
			float S = upTime * Vmax;

			float offS;
			// on decelerating stage ?
			if (upTime == timeUp) {
				long downTime;
				if (currentTime - startTime < timeUp + timeDown) {
					downTime = currentTime - startTime - timeUp;
				} else {
					downTime = timeDown;
					// This is the only place rolling is cleared, so isRolling stays true until an
					// offset is read after the full duration.
					if (rolling) {
						rolling = false;
					}
				}
				offS = Vmax * (downTime - downTime * downTime / (2.0f * timeDown));
			} else {
				offS = 0;
			}

			int distance = toY - fromY;
			// Always a magnitude from 0 up to |toY - fromY|; callers apply the direction.
			return (int) (S + offS);
		}

		/**
		 * Gets the y1.
		 *
		 * @return the y1
		 */
		public int getY1() {
			return fromY;
		}

		/**
		 * Gets the y2.
		 *
		 * @return the y2
		 */
		public int getY2() {
			return toY;
		}

		/**
		 * Gett d.
		 *
		 * @return the long
		 */
		public long gettD() {
			return timeDown;
		}

		/**
		 * Gett u.
		 *
		 * @return the long
		 */
		public long gettU() {
			return timeUp;
		}

		/**
		 * Checks if is rolling.
		 *
		 * @return true, if is rolling
		 */
		public boolean isRolling() {
			return this.rolling;
		}

		/**
		 * Sets the y1.
		 *
		 * @param y1
		 *            the new y1
		 */
		public void setY1(int y1) {
			this.fromY = y1;
		}

		/**
		 * Sets the y2.
		 *
		 * @param y2
		 *            the new y2
		 */
		public void setY2(int y2) {
			this.toY = y2;
		}

		/**
		 * T d.
		 *
		 * @param td
		 *            the td
		 */
		public void settD(long td) {
			this.timeDown = td;
		}

		/**
		 * T u.
		 *
		 * @param tu
		 *            the tu
		 */
		public void settU(long tu) {
			this.timeUp = tu;
		}

		/**
		 * Start.
		 */
		public void start() {
			// A second start while rolling is ignored and does not reset startTime.
			if (this.rolling) {
				return;
			}
			if (!this.rolling) {
				startTime = System.currentTimeMillis();
				this.rolling = true;
			}
		}
	}

}
