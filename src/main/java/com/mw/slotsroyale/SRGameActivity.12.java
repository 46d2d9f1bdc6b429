package com.mw.slotsroyale;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import com.mw.commonutils.AccelerometerListener;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.commonutils.MWHttpCallback;
import java.util.ArrayList;
import java.util.Vector;

public class SRGameActivity extends LoginActivity
		implements View.OnClickListener, View.OnTouchListener, AccelerometerListener, MWHttpCallback {
	Typeface tf;

	/**
	 * These are the horizontal offsets of the three machines, added to base x positions when
	 * drawing each one.
	 */
	public int offset[] = {0, 447, 893};

	/**
	 * Each payline has a start point and an end point in base coordinates. Entry k*2 is the start
	 * and k*2+1 is the end, in the same payline order as pay_box_map.
	 */
	public int[][] winlines_3reel = {
			{ 91, 426}, {353, 426}, // middle row
			{ 91, 464}, {353, 464}, // bottom row
			{ 91, 387}, {353, 387}, // top row
			{93, 370}, {353, 482}, // top-left to bottom-right
			{93, 482}, {353, 370}, // bottom-left to top-right
	};
	public int[][] highlight_boxes = {
			// x_start, y_start, x_end, y_end
			{ 91, 367, 167,  407}, { 183, 367, 262,  407}, { 275, 367, 354,  407}, // row 0
			{ 91, 406, 167,  445}, { 183, 406, 262,  445}, { 275, 406, 354,  445}, // row 1
			{ 91, 444, 167,  484}, { 183, 444, 262,  484}, { 275, 444, 354,  484}, // row 2
	};
	/**
	 * Cells are numbered 1 to 9 row by row: 1-3 top, 4-6 middle, 7-9 bottom. This matches the rows
	 * of highlight_boxes.
	 */
	public int[][] pay_box_map = {
			{4,5,6}, {7,8,9},{1,2,3},// middle, bottom, top rows
			{1,5,9}, {7,5,3}
	};


	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel competeWorthLabel = null;
	public AnimatedIntTextLabel highestEverWorthLabel = null;
	/**
	 * The wheel has 20 sector payouts in rotation order; each sector covers 18 degrees.
	 */
	public static final int[] wheelmap = {800,200,100,20,800,200,1000,100,20,50,600,50,200,400,20,600,400,50,400,100};
	public static int customX;
	public static int customY;
	public static int prevCustomX;
	public static int prevCustomY;
	public static long todayScore = -1;

	public AnimatedIntTextLabel[] payOutLabels = new AnimatedIntTextLabel[3];

	public int[][] heldpos;
	public int wheelState;
	public int currAngle;
	BgView bgView = null;
	public MediaPlayer payout_small_player;
	ArrayList<Drawable> subDrawablesToKeep;

	public static class GameView extends View {
		Bitmap plimg = null;
		Bitmap l4img = null;
		Bitmap l5img = null;
		Bitmap heldimg = null;
		BitmapDrawable highlightdrawable = null;
		
		Bitmap wheelimg = null;
		Bitmap spinimg = null;
		Bitmap goodluckimg = null;
		BitmapDrawable wheeldrawable = null;
		Bitmap markerimg = null;
		Bitmap xp_bg = null;
		Bitmap xp_bar = null;
		int[] machineX = new int[] {91, 537, 983};
		int[][] pl = {
				{ 45, 368, 45, 39 },
				{ 45, 407, 45, 39 },
				{ 45, 446, 45, 39 } // payline thing images
		};
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int currentslot = 0;
		public Bitmap[][] figurines;
		
		Bitmap reelorig = null;
		Bitmap reelblur = null;
		Bitmap jamreel = null;
		Bitmap jamreelblur = null;
		Bitmap pharreel = null;
		Bitmap pharreelblur = null;
		Bitmap insertimg = null;
		Bitmap _3coins = null;
		Bitmap chipworth = null;
		Bitmap competeWorth = null;

		Vector<Vector<RollObject>> machineReelObjs;
		Vector<Vector<AlphaAnim>> machineAlphaAnims;

		RollObject wof;
		RollObject Xsnapper = null;
		RollObject Ysnapper = null;

		int[][] reelstatus = {
			{0,0,0}, {0,0,0}, {0,0,0},
		};
		AlphaAnim markeranim;
		AlphaAnim xpanim;
		Matrix rotMatrix = new Matrix();

		Rect dst;
		int wid;
		int hgt;
		int currGridX;
		int currGridY;
		SRGameActivity ga;
		int reelwid;
		int reelhgt;
		int[][][] reelY;
	
		/**
		 * Each frame draws, in order: the reels, held markers, paylines and highlights, the bonus
		 * wheel, the header, and the labels. It then requests another frame.
		 */
		@Override 
		protected void onDraw(Canvas canvas) {
			try {
				super.onDraw(canvas);
		        mPaint.setColor(Color.BLACK);
		        mPaint.setFilterBitmap(true);
	
	
				adjustReelOffsets();
				
				try {
					// While a layout or bonus dialog is showing, only the header and the labels
					// are drawn, then the method returns before the reels.
					if (ga.areLayoutDialogsVisible() || ga.areBonusDialogsVisible()) {
						dst.set(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(212)/2, 0, MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(212)/2, SCALE_SIZE(31));
	
						canvas.drawBitmap(ga.tournamentMode? competeWorth : chipworth, null, dst, mPaint);
	
						mPaint.setTypeface(ga.tf);
						mPaint.setColor(Color.RED);
						mPaint.setTextSize(SCALE_SIZE(28.0f));
						for (int i=0; i<3 && ga.wheelState == 0; i++) {
							// Payouts of one million or more are drawn in a smaller font so they
							// fit.
							if (ga.payOutLabels[i].getRealValue() >= (long)1 * 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(24.0f));
							}
							ga.payOutLabels[i].draw(canvas, mPaint, true);
						}
						mPaint.setTextSize(SCALE_SIZE(18.0f));
						if (!ga.tournamentMode) {
							if (ga.chipsWorthLabel.getRealValue() > 1000L * 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(14));
							} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(16));
							}
							ga.chipsWorthLabel.draw(canvas, mPaint, false, true);
	
							mPaint.setTypeface(tf3);
							mPaint.setColor(0xFFAAAAAA);
							mPaint.setTextSize(SCALE_SIZE(10));
	
							if (ga.chipsWorthLabel.getRealValue() > (long)1 * 1000 * 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(6));
							} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
								mPaint.setTextSize(SCALE_SIZE(8));
							}
							try {
							if (ga.findViewById(R.id.inapp_ad_free).getVisibility() != View.VISIBLE) {
								mPaint.setTextAlign(Paint.Align.LEFT);
								canvas.drawText(insertCommas(ga.highestEverWorthLabel.getRealValue()), SCALE_SIZE(5), SCALE_SIZE(2) + mPaint.getTextSize(), mPaint);
								canvas.drawText("HIGHEST EVER!", SCALE_SIZE(5), SCALE_SIZE(4) + (mPaint.getTextSize() * 2.2f), mPaint);
							}
							} catch (Throwable t) {
	
							}
						} else {
							ga.competeWorthLabel.draw(canvas, mPaint, false, true);
						}
	
						myinvalidate(false);
						return;
					}
				} catch (Exception e) {
				}
	
				for (int i=0; i<3; i++) {
					if (ga.wheelState != 0) break;
					// Only the current machine (grid row 1) is drawn, unless the view is still
					// snapping, in which case all three are drawn.
					if (Ysnapper.isRolling() || Xsnapper.isRolling() || (currGridX == i && currGridY == 1)) {
						Bitmap rl;
						// A column shows the sharp strip while it decelerates and the blurred
						// strip while it spins at full speed.
						if (machineReelObjs.elementAt(i).elementAt(0).deccelerating()) {
							rl = (i == 0)? pharreel : (i == 2)? jamreel : reelorig;
						} else {
							rl = (i == 0)? pharreelblur : (i == 2)? jamreelblur : reelblur;
						}
	
						// The canvas is clipped to this machine's reel window, so the two wrapping
						// copies of each strip never draw outside it.
						canvas.clipRect(SCALE_POS(machineX[i], true), SCALE_POS(365, false), SCALE_POS(machineX[i], true) + SCALE_SIZE(368), SCALE_POS(365, false) + SCALE_SIZE(119), Region.Op.REPLACE);
						try {
						// Each column draws its strip twice at reelY[i][col][0] and [1], so a
						// scrolling strip wraps without a gap.
						dst.set(SCALE_POS(machineX[i], true), SCALE_POS(365 + reelY[i][0][0], false), SCALE_POS(machineX[i], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][0][0], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						dst.set(SCALE_POS(machineX[i], true), SCALE_POS(365 + reelY[i][0][1], false), SCALE_POS(machineX[i], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][0][1], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
	
						if (machineReelObjs.elementAt(i).elementAt(1).deccelerating()) {
							rl = (i == 0)? pharreel : (i == 2)? jamreel : reelorig;
						} else {
							rl = (i == 0)? pharreelblur : (i == 2)? jamreelblur : reelblur;
						}
						// Columns 2 and 3 sit at fixed distances from the first. These are 186/277
						// for slot 0 and 182/274 for other slots.
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true), SCALE_POS(365 + reelY[i][1][0], false), SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][1][0], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true), SCALE_POS(365 + reelY[i][1][1], false), SCALE_POS(machineX[i] + ((currentslot==0)?186:182) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][1][1], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
	
						if (machineReelObjs.elementAt(i).elementAt(2).deccelerating()) {
							rl = (i == 0)? pharreel : (i == 2)? jamreel : reelorig;
						} else {
							rl = (i == 0)? pharreelblur : (i == 2)? jamreelblur : reelblur;
						}
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true), SCALE_POS(365 + reelY[i][2][0], false), SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][2][0], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						dst.set(SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true), SCALE_POS(365 + reelY[i][2][1], false), SCALE_POS(machineX[i] + ((currentslot==0)?277:274) - machineX[0], true) + SCALE_SIZE(reelwid), SCALE_POS(365 + reelY[i][2][1], false) + SCALE_SIZE(reelhgt));
						canvas.drawBitmap(rl, null, dst, mPaint);
						} catch (Throwable t) {}
						if (currentslot == 0) {
							dst.set(SCALE_POS(ga.offset[i] + 364, true), SCALE_POS(374, false), SCALE_POS(ga.offset[i] + 397, true), SCALE_POS(409, false));
							canvas.drawBitmap(_3coins, null, dst, mPaint);
							dst.set(SCALE_POS(ga.offset[i] + 362, true), SCALE_POS(424, false), SCALE_POS(ga.offset[i] + 400, true), SCALE_POS(470, false));
							canvas.drawBitmap(insertimg, null, dst, mPaint);
						}
					}
				}
	
				// The full-screen clip is restored here; otherwise the held markers, paylines and
				// header would be clipped to the last reel window.
				canvas.clipRect(0,0, MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight(), Region.Op.REPLACE);
	
				for (int i=0; i<3; i++) {
					if (ga.wheelState != 0) break;
					if (!(Ysnapper.isRolling() || Xsnapper.isRolling() || (currGridX == i && currGridY == 1))) continue;
					for (int j=0; j<3; j++) {
						// A reelstatus value of 2 marks a held reel, which gets the held overlay.
						if ((reelstatus[i][j] == 2)) {
							dst.set(SCALE_POS(ga.offset[i] + ga.heldpos[j][0], true), SCALE_POS(ga.heldpos[j][1], false), SCALE_POS(ga.offset[i] + ga.heldpos[j][2], true), SCALE_POS(ga.heldpos[j][3], false));
							canvas.drawBitmap(heldimg, null, dst, mPaint);
						}
					}
				}
	
				// Paylines stay visible in wheel states 0 and 1 but are hidden once the wheel
				// spins.
				for (int i=0; i<3 && ga.wheelState < 2; i++) {
					Vector<AlphaAnim> alphaAnims = machineAlphaAnims.elementAt(i);
					for (int k=0; k<5; k++) {
						// Only the first three paylines have a side indicator. Paylines 4 and 5
						// use the l4img and l5img markers instead.
						if (k < ga.getPayline(i) && k < 3) {
							// (k + 1) % 3 maps payline 0 (middle) to pl[1], payline 1 (bottom) to
							// pl[2] and payline 2 (top) to pl[0]. This matches the row order of
							// winlines_3reel and pay_box_map.
							dst.set(SCALE_POS(ga.offset[i] + pl[(k + 1) % 3][0], true), SCALE_POS(pl[(k + 1) % 3][1], false), SCALE_POS(ga.offset[i] + pl[(k + 1) % 3][0] , true) + SCALE_SIZE(pl[(k + 1) % 3][2]), SCALE_POS(pl[(k + 1) % 3][1], false) + SCALE_SIZE(pl[(k + 1) % 3][3]));
							canvas.drawBitmap(plimg, null, dst, mPaint);
						}
						if (ga.getPayline(i) >= 4) {
							dst.set(SCALE_POS(ga.offset[i] + 80, true), SCALE_POS(359, false), SCALE_POS(ga.offset[i] + 80, true) + SCALE_SIZE(12), SCALE_POS(359, false) + SCALE_SIZE(12));
							canvas.drawBitmap(l4img, null, dst, mPaint);
						}
						if (ga.getPayline(i) >= 5) {
							dst.set(SCALE_POS(ga.offset[i] + 80, true), SCALE_POS(481, false), SCALE_POS(ga.offset[i] + 80, true) + SCALE_SIZE(12), SCALE_POS(481, false)  + SCALE_SIZE(12));
							canvas.drawBitmap(l5img, null, dst, mPaint);
						}
						AlphaAnim curalphaanim = alphaAnims.elementAt(k);
						// A highlight is skipped if its animation has ended, if the first reel is
						// still rolling, if the line has no win (negative entry), or if the line
						// is above the bet payline count.
						if (curalphaanim.finished() || machineReelObjs.elementAt(i).elementAt(0).isRolling() || ga.cur_win_highlights_3reel[i][k][0] < 0 || k >= ga.getPayline(i)) continue;
						float alphaval = curalphaanim.getNextValue();
						int alpha = (int)(255 * alphaval);
						if (alphaval > 0) {
							mPaint.setColor(0xFF313131);
							// Gets the current display density
							final float scale = getResources().getDisplayMetrics().density;
							// Converts 2 dips into its equivalent px
							mPaint.setStrokeWidth((int) (2 * scale + 0.5f));
							mPaint.setAntiAlias(true);
							canvas.drawLine(SCALE_POS(ga.offset[i] + ga.winlines_3reel[k*2][0], true), SCALE_POS(ga.winlines_3reel[k*2][1], false), SCALE_POS(ga.offset[i] + ga.winlines_3reel[1 + k*2][0], true), SCALE_POS(ga.winlines_3reel[1 + k*2][1], false), mPaint);
						}
						for (int u=0; u<3; u++) {
							if (ga.cur_win_highlights_3reel[i][k][u+1] < 0) continue;
							myinvalidate(false);
							// The cell numbers in pay_box_map start at 1, so subtract 1 to index
							// highlight_boxes. For example, payline 3 uses {1,5,9}, which gives
							// boxes 0, 4 and 8, the top-left to bottom-right diagonal.
							dst.set(SCALE_POS(ga.offset[i] + ga.highlight_boxes[ga.pay_box_map[k][u]-1][0], true), SCALE_POS(ga.highlight_boxes[ga.pay_box_map[k][u]-1][1], false), SCALE_POS(ga.offset[i] + ga.highlight_boxes[ga.pay_box_map[k][u]-1][2], true), SCALE_POS(ga.highlight_boxes[ga.pay_box_map[k][u]-1][3], false));
							if (currentslot == 0) {
								highlightdrawable.setAlpha(alpha);
								highlightdrawable.setBounds(dst);
								highlightdrawable.draw(canvas);
							}
							if (currentslot != 0) {
								if (alpha > 0) {
									canvas.save();
									canvas.scale(1.2f, 1.2f, dst.centerX(), dst.centerY());
									Bitmap[] myfigbt = figurines[ga.cur_win_highlights_3reel[i][k][u+1]];
									// The alpha value picks one of four figurine frames. A value
									// of 1.0 gives factor 4, which is clamped to 3, so each
									// figurine array needs at least four frames.
									float factor = (alphaval * 4);
									if (factor >= 4.0f) {
										factor = 3.0f;
									}
									canvas.drawBitmap(myfigbt[(int) (factor)], null, dst, mPaint);
									canvas.restore();
								}
							}
						}
					}
				}
	
	
	
	
				int round = ga.wheelState;
				// A wheel state of 4 or more draws no wheel overlay at all.
				if (ga.wheelState < 4) {
	
					if (round == 0) {
						if (wheelimg != null) {
							try {
								// When the wheel is back in state 0, its bitmaps and the drawables
								// holding them are dropped. They are loaded again the next time
								// the wheel appears.
								ga.subDrawablesToKeep.clear();
							} catch (Throwable t) {}
							wheeldrawable = null;
							wheelimg = null;
						}
					}
					if (round != 0) {
						mPaint.setColor(0xAF000000);
						canvas.drawRect(0, 0, wid, hgt, mPaint);
						// The wheel images are loaded lazily the first time the wheel is shown.
						// Their drawables go into subDrawablesToKeep so the bitmaps stay
						// referenced.
						if (wheelimg == null) {
							Drawable d =getResources().getDrawable(R.drawable.wof);
							wheelimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							d = getResources().getDrawable(R.drawable.spinwheel);
							spinimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							d = getResources().getDrawable(R.drawable.goodluck);
							goodluckimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							d = getResources().getDrawable(R.drawable.wselect);
							markerimg = ((BitmapDrawable)d).getBitmap();
							ga.subDrawablesToKeep.add(d);
	
							wheeldrawable = new BitmapDrawable(wheelimg);
						}
						mPaint.setColor(Color.BLACK);
						dst.set(SCALE_SIZE(360), SCALE_SIZE(122), SCALE_SIZE(360)+SCALE_SIZE(90), SCALE_SIZE(122)+SCALE_SIZE(77));
						int angle = ga.currAngle;
						if (round == 1) {
							// While waiting for the player (round 1), the wheel turns one degree
							// per frame.
							angle = ++ga.currAngle;
							canvas.drawBitmap(spinimg, null, dst, mPaint);
						} else {
							canvas.drawBitmap(goodluckimg, null, dst, mPaint);
							if (round == 2) {
								// During the spin, the roller's offset is added on top of the
								// saved angle.
								int offset = (int) wof.getCurrentOffset();
								angle += offset;
								if (!wof.isRolling()) {
									// Moving to state 3 means this payout block runs once per
									// spin, because the next frame no longer enters the round == 2
									// branch.
									ga.wheelState = 3;
									markeranim.start();
	
									// The angle where the wheel stopped is saved, so state 3 keeps
									// drawing the wheel at rest in the same position.
									ga.currAngle = angle;
									// The wheel has 20 sectors of 360/20 = 18 degrees each, and
									// the angle picks one. For example, an angle of 725 gives 725
									// % 360 = 5, and 5 / 18 truncates to index 0, which pays 800.
									int value = (int) (angle % 360 / (360.0f / wheelmap.length));
									value = wheelmap[value];
									((ga.tournamentMode ? ga.competeWorthLabel : ga.chipsWorthLabel)).startAnimationWithAdd(value);
	
									todayScore += value;
									ga.setTodaysScore();
									if (value >= 600) {
										ga.playGenericAudio(R.raw.high_win);
									} else if (value > 150) {
										ga.playGenericAudio(R.raw.payout_mid);
									} else {
										ga.playPlayer(ga.payout_small_player);
									}
									creditMoney((long)(value), 3);
								}
							}
						}
	
						dst.set(SCALE_SIZE(60), SCALE_SIZE(20), SCALE_SIZE(60) + SCALE_SIZE(280), SCALE_SIZE(20) + SCALE_SIZE(280));
						canvas.save();
						// The wheel rotates about its own center: 60 + 280/2 across and 20 + 280/2
						// down, in scaled units.
						rotMatrix.setRotate(angle, SCALE_SIZE(60) + SCALE_SIZE(280)/2, SCALE_SIZE(20) + SCALE_SIZE(280)/2);
						// setMatrix replaces the whole canvas matrix for the rotation. The restore
						// below returns the canvas to its earlier state.
						canvas.setMatrix(rotMatrix);
						wheeldrawable.setBounds(dst);
						wheeldrawable.draw(canvas);
						canvas.restore();
						dst.set(SCALE_SIZE(36), SCALE_SIZE(144), SCALE_SIZE(36) + SCALE_SIZE(58), SCALE_SIZE(144) + SCALE_SIZE(33));
						// The marker alpha value (0..1) is scaled to 0..255 and shifted into the
						// top byte over white. For example, 0.5 gives 127 << 24 + 0xFFFFFF.
						mPaint.setColor((((int)(markeranim.getNextValue()*255)) << 24) + 0xFFFFFF);
						canvas.drawBitmap(markerimg, null, dst, mPaint);
						myinvalidate(false);
					}
				}
	
				mPaint.setColor(Color.BLACK);
				dst.set(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(212)/2, 0, MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(212)/2, SCALE_SIZE(31));
				canvas.drawBitmap(ga.tournamentMode? competeWorth : chipworth, null, dst, mPaint);
				mPaint.setTypeface(ga.tf);
				if (!ga.tournamentMode) {
					canvas.save();
					dst.set( MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(173)/2 - SCALE_SIZE(197), SCALE_SIZE(23), MWDeviceGlobals.getWidth()/2 + SCALE_SIZE(173)/2, SCALE_SIZE(23) + SCALE_SIZE(14) );
					if (!xpanim.finished()) {
						// The XP badge pulses by scaling it up to 10% while xpanim runs.
						canvas.scale(1.0f + (float)xpanim.getNextValue() / 10.0f, 1.0f + (float)xpanim.getNextValue() / 10.0f, dst.centerX(), dst.centerY());
					}
					canvas.drawBitmap(xp_bg, null, dst, mPaint);
					// The bar width follows progress over limit. For example, 50 of 200 fills a
					// quarter of the 173-unit track.
					dst.set( MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + SCALE_SIZE(12), SCALE_SIZE(24), (int)(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + (float)SCALE_SIZE(173) * ga.getMyXPProg()/ga.getXPLimit()) + SCALE_SIZE(5), SCALE_SIZE(23) + SCALE_SIZE(12) );
					canvas.drawBitmap(xp_bar, null, dst, mPaint);
					int lvl = ga.getMyXP();
					mPaint.setTextAlign(Paint.Align.LEFT);
					mPaint.setTextSize(SCALE_SIZE(14));
					mPaint.setColor(Color.BLACK);
					canvas.drawText(""+(lvl), MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + SCALE_SIZE(4) + SCALE_SIZE(10), SCALE_SIZE(24) + 3 * mPaint.getTextSize()/4.0f, mPaint);
					mPaint.setColor(Color.WHITE);
					mPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(""+(lvl+1), MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(173)/2 + SCALE_SIZE(173) - SCALE_SIZE(4), SCALE_SIZE(24) + 3 * mPaint.getTextSize()/4.0f, mPaint);
					canvas.restore();
				}
	
				mPaint.setColor(Color.RED);
				mPaint.setTextSize(SCALE_SIZE(28.0f));
				for (int i=0; i<3 && ga.wheelState == 0; i++) {
					if (ga.payOutLabels[i].getRealValue() >= (long)1 * 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(24.0f));
					}
					ga.payOutLabels[i].draw(canvas, mPaint, true);
				}
				mPaint.setTextSize(SCALE_SIZE(18.0f));
				if (!ga.tournamentMode) {
					if (ga.chipsWorthLabel.getRealValue() > (long)1 * 1000 * 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(14));
					} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(16));
					}
					ga.chipsWorthLabel.draw(canvas, mPaint, false, true);
	
					mPaint.setTypeface(tf3);
					mPaint.setColor(0xFFAAAAAA);
					mPaint.setTextSize(SCALE_SIZE(10));
	
					if (ga.chipsWorthLabel.getRealValue() > (long)1 * 1000 * 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(8));
					} else if (ga.chipsWorthLabel.getRealValue() > 1000 * 1000) {
						mPaint.setTextSize(SCALE_SIZE(9));
					}
					try {
						if (ga.findViewById(R.id.inapp_ad_free).getVisibility() != View.VISIBLE) {
							mPaint.setTextAlign(Paint.Align.LEFT);
							canvas.drawText(insertCommas(ga.highestEverWorthLabel.getRealValue()), SCALE_SIZE(5), SCALE_SIZE(2) + mPaint.getTextSize(), mPaint);
							canvas.drawText("HIGHEST EVER!", SCALE_SIZE(5), SCALE_SIZE(4) + (mPaint.getTextSize() * 2.2f), mPaint);
						}
					} catch (Throwable t) {

					}
				} else {
					ga.competeWorthLabel.draw(canvas, mPaint, false, true);
				}
	
				// While a snap animation runs, the custom offset is the position before the snap
				// plus the roller's current offset.
				if (Xsnapper.isRolling()) {
					int offset = Xsnapper.getCurrentOffset();
					customX = prevCustomX + offset;
				}
				if (Ysnapper.isRolling()) {
					int offset = Ysnapper.getCurrentOffset();
					customY = prevCustomY + offset;
				}
	
				// During a snap, both this view and the background view are redrawn. Once it
				// settles, the figurines for the new slot are loaded.
				if (Xsnapper.isRolling() || Ysnapper.isRolling()) {
					myinvalidate(true);
					if (ga.bgView != null) ga.bgView.invalidate();
				} else {
					load_figurines();
				}
				myinvalidate(false);
			} catch (Exception e) {
				myinvalidate(false);
			}
		}
	}
    
}
