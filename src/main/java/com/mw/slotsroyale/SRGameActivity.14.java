package com.mw.slotsroyale;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWHttpCallback;
import org.json.JSONException;

public class SRGameActivity extends LoginActivity implements View.OnClickListener,
		View.OnTouchListener, AccelerometerListener, MWHttpCallback {

	/**
	 * The Class AnimatedIntTextLabel.
	 */
	class AnimatedIntTextLabel {

		/** The align left. */
		public static final int ALIGN_LEFT = 1;

		/** The align right. */
		public static final int ALIGN_RIGHT = 2;

		/** The text. */
		long text;

		/** The tmp text. */
		long tmpText;

		/** The data binding. */
		String dataBinding;

		/** The bounds x. */
		int boundsX;

		/** The bounds y. */
		int boundsY;

		/** The bounds width. */
		int boundsWidth;

		/** The bounds height. */
		int boundsHeight;

		/** The Constant TOTAL_STEPS. */
		public static final int TOTAL_STEPS = 6;

		/** The step. */
		int step = TOTAL_STEPS;

		/** The param. */
		long param = 0;

		/** The align. */
		int align = ALIGN_LEFT;

		/** The incr. */
		boolean incr = true;

		/** The add val. */
		int addVal;

		/**
		 * Instantiates a new animated int text label.
		 * 
		 * @param binding
		 *            the binding
		 */
		public AnimatedIntTextLabel(String binding) {
			this(binding, 0);
		}

		/**
		 * Instantiates a new animated int text label.
		 * 
		 * @param binding
		 *            the binding
		 * @param _text
		 *            the text
		 */
		public AnimatedIntTextLabel(String binding, int _text) {
			dataBinding = binding;
			this.text = _text;
			this.tmpText = _text;
			try {
				// A value already stored under the binding wins over _text. If none is stored,
				// _text is written back so later reads find it.
				this.text = SRGlobalData.config.getLong(dataBinding);
				this.tmpText = text;
			} catch (JSONException e) {
				try {
					SRGlobalData.config.put(dataBinding, text);
				} catch (JSONException e1) {
				}
			}
		}

		/**
		 * Animate step.
		 * 
		 * @return true, if successful
		 */
		public boolean animateStep() {
			if (step < TOTAL_STEPS) {

				// Splits param over at most TOTAL_STEPS frames, so a change smaller than 6
				// advances by one per frame.
				long p = param < TOTAL_STEPS ? param : TOTAL_STEPS;

				int per = incr ? 1 : -1;
				// The last frame also adds the remainder, so the total equals param exactly. For
				// example, param 20 gives 3 per frame and 3 + 2 = 5 on the sixth: 5 * 3 + 5 = 20.
				addVal += step == p - 1 ? per * ((param / p) + param % p)
						: per * (param / p);

				step++;

				// Ending the animation snaps tmpText to text and clears addVal, so the shown value
				// lands on the real one.
				if (step >= p)
					stopAnimation();

				return true;
			} else
				return false;
		}

		/**
		 * Draw.
		 * 
		 * @param c
		 *            the c
		 * @param pt
		 *            the pt
		 * @param rel
		 *            the rel
		 */
		public void draw(Canvas c, Paint pt, boolean rel) {
			int x = rel ? SCALE_POS(boundsX, true) : boundsX;
			int y = rel ? SCALE_POS(boundsY, false) : boundsY;
			pt.setTextAlign(align == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
			// Moves the baseline down so the text sits near the vertical middle of the scaled
			// bounds.
			c.drawText(insertCommas(getVisibleValue()), x, y
					+ SCALE_SIZE(boundsHeight) / 2 + pt.getTextSize() / 2, pt);
		}

		/**
		 * Draw.
		 * 
		 * @param c
		 *            the c
		 * @param pt
		 *            the pt
		 * @param rel
		 *            the rel
		 * @param big
		 *            the big
		 */
		public void draw(Canvas c, Paint pt, boolean rel, boolean big) {
			int x = rel ? SCALE_POS(boundsX, true) : boundsX;
			int y = rel ? SCALE_POS(boundsY, false) : boundsY;
			pt.setTextAlign(align == ALIGN_RIGHT ? Paint.Align.RIGHT : Paint.Align.LEFT);
			c.drawText(insertCommas(getVisibleValue()), x, y
					+ SCALE_SIZE(boundsHeight) / 2 + pt.getTextSize() / 4, pt);
		}

		/**
		 * Gets the real value.
		 * 
		 * @return the real value
		 */
		public long getRealValue() {
			return text;
		}

		/**
		 * Gets the visible value.
		 * 
		 * @return the visible value
		 */
		public long getVisibleValue() {
			return tmpText + addVal;
		}

		/**
		 * Checks if is animating.
		 * 
		 * @return true, if is animating
		 */
		synchronized public boolean isAnimating() {
			// This is true only between a start call and the end of its steps, because text is
			// changed up front and tmpText waits.
			return tmpText != text;
		}

		/**
		 * Sets the attrs.
		 * 
		 * @param x
		 *            the x
		 * @param y
		 *            the y
		 * @param width
		 *            the width
		 * @param height
		 *            the height
		 */
		public void setAttrs(int x, int y, int width, int height) {
			boundsX = x;
			boundsY = y;
			boundsWidth = width;
			boundsHeight = height;
		}

		/**
		 * Sets the text.
		 * 
		 * @param num
		 *            the new text
		 */
		synchronized public void setText(long num) {
			stopAnimation();
			text = num;
			tmpText = num;
			try {
				SRGlobalData.config.put(dataBinding, text);
			} catch (JSONException e) {
			}
		}

		/**
		 * Start animation with add.
		 * 
		 * @param i
		 *            the amount to add
		 */
		synchronized public void startAnimationWithAdd(long i) {
			incr = true;
			// This must run before text changes: it sets tmpText to the old value, and the
			// count-up starts from there.
			stopAnimation();
			text += i;
			try {
				SRGlobalData.config.put(dataBinding, text);
			} catch (JSONException e) {
			}
			step = 0;
			param = i;
		}

		/**
		 * Start animation with dec.
		 * 
		 * @param i
		 *            the amount to subtract
		 */
		synchronized public void startAnimationWithDec(long i) {
			incr = false;
			// As in the add case, this runs first so the count-down starts from the old value.
			stopAnimation();
			text -= i;
			try {
				SRGlobalData.config.put(dataBinding, text);
			} catch (JSONException e) {
			}
			step = 0;
			param = i;
		}

		/**
		 * Stop animation.
		 */
		synchronized public void stopAnimation() {
			tmpText = text;
			addVal = 0;
			step = TOTAL_STEPS;
		}

	}

	static public class RollObject {

		int startY;

		int endY;

		long upTime;

		long downTime;

		long startTime;

		boolean rolling = false;

		GameView gameView;

		public int num;

		/**
		 * Instantiates a new roll object.
		 * 
		 * @param y1
		 *            the y1
		 * @param y2
		 *            the y2
		 * @param tU
		 *            the acceleration time
		 * @param tD
		 *            the deceleration time
		 * @param gw
		 *            the game view
		 */
		RollObject(int y1, int y2, long tU, long tD, GameView gw) {
			startY = y1;
			endY = y2;
			upTime = tU;
			downTime = tD;
			gameView = gw;
		}

		public boolean deccelerating() {
			// Only downTime is halved, so this turns true once upTime plus half of downTime has
			// passed.
			return System.currentTimeMillis() - startTime > upTime + downTime
					/ 2;
		}

		/**
		 * Gets the current offset: constant speed for upTime, then a linear
		 * slow-down over downTime.
		 * 
		 * @return the current offset
		 */
		public int getCurrentOffset() {
			// This is the speed in pixels per ms, chosen so upTime at full speed plus a linear
			// stop over downTime covers the full distance. For 300 px, upTime 1000 and downTime
			// 1000: 0.2 px/ms, then 200 px plus 100 px = 300.
			float alpha = (Math.abs(endY - startY))
					/ (upTime + downTime / (float) 2.0);
			long curTime = System.currentTimeMillis();
			long rU = (curTime - startTime < upTime ? curTime - startTime
					: upTime);
			float Y = rU * alpha;

			float decY = 0;

			if (rU == upTime) {
				long rD = (curTime - startTime < upTime + downTime ? curTime
						- startTime - upTime : downTime);

				if (!(curTime - startTime < upTime + downTime)) {
					// Clearing rolling first means rollingFin is called once per roll, even though
					// this method runs every frame.
					if (rolling) {
						rolling = false;
						gameView.rollingFin(this);
					}
				}

				// This is the distance covered while speed falls linearly to zero. It reaches
				// alpha * downTime / 2 when rD equals downTime.
				decY = alpha * (rD - (rD * rD) / (2.0F * downTime));
			}

			// The offset is negative when the end is not below the start.
			return (endY - startY > 0) ? (int) (Y + decY) : -(int) (Y + decY);

		}

		/**
		 * Gets the y1.
		 * 
		 * @return the y1
		 */
		public int getY1() {
			return startY;
		}

		/**
		 * Gets the y2.
		 * 
		 * @return the y2
		 */
		public int getY2() {
			return endY;
		}

		/**
		 * Gets the deceleration time.
		 * 
		 * @return the long
		 */
		public long gettD() {
			return downTime;
		}

		/**
		 * Gets the acceleration time.
		 * 
		 * @return the long
		 */
		public long gettU() {
			return upTime;
		}

		/**
		 * Checks if is rolling.
		 * 
		 * @return true, if is rolling
		 */
		public boolean isRolling() {
			return rolling;
		}

		/**
		 * Sets the y1.
		 * 
		 * @param y1
		 *            the new y1
		 */
		public void setY1(int y1) {
			this.startY = y1;
		}

		/**
		 * Sets the y2.
		 * 
		 * @param y2
		 *            the new y2
		 */
		public void setY2(int y2) {
			this.endY = y2;
		}

		/**
		 * Sets the deceleration time.
		 * 
		 * @param tD
		 *            the td
		 */
		public void settD(long tD) {
			this.downTime = tD;
		}

		/**
		 * Sets the acceleration time.
		 * 
		 * @param tU
		 *            the tu
		 */
		public void settU(long tU) {
			this.upTime = tU;
		}

		/**
		 * Start.
		 */
		public void start() {
			// A second call while rolling is ignored, so startTime is not reset in the middle of a
			// roll.
			if (rolling)
				return;
			if (!rolling) {
				startTime = System.currentTimeMillis();
				rolling = true;
			}
		}

	}

}
