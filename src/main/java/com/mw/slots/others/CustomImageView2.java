/*
 * Larger variant of the rounded profile image view. It draws the same way, with the same
 * placeholder and recycled-bitmap fallbacks, into a 50dp square. Building the static fallback
 * shader and drawing both catch exceptions, so neither failure reaches the caller.
 */
package com.mw.slots.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mw.slotsroyale.GameApplication;

// for rendering cropped round profile image in game entities

public class CustomImageView2 extends ImageView {

	private Paint mPaint;
	private Context ctxt;
	float scale;
	RectF rectF;
	int standardSize = 50;
	// fb image stuff
	private Bitmap bitmap;
	/**
	 * Stays null if building it at class load threw, because that exception is swallowed; a
	 * recycled bitmap then clears the paint's shader instead of showing the placeholder.
	 */
	private static BitmapShader tempShader;
	static {
		initShaderToUseWhenBitmapIsRecycled();
	}

	public CustomImageView2(Context context, AttributeSet attrs) {

		super(context, attrs);

		this.ctxt = context;

		mPaint = new Paint();

		scale = this.ctxt.getResources().getDisplayMetrics().density; // dp

		// Converts 50dp to pixels; at density 1.5 the square is 75 pixels on each side.
		rectF = new RectF(0, 0, standardSize * scale, standardSize * scale);

	}

	public static void initShaderToUseWhenBitmapIsRecycled() {
		
		try {
			tempShader = new BitmapShader(GameApplication.getInstance()
					.getImageDownloader().getFBTempBitmap(), Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
		} catch (Exception e) {
			
		}
	}

	public BitmapShader getShaderToUseWhenBitmapIsRecycled() {
		return tempShader;
	}

	/**
	 * Same fallback steps as in the smaller view. Any drawing error is printed instead of
	 * being thrown.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {

			// On the first draw with no bitmap set, the placeholder is taken with a scaled shader;
			// later setBitmap calls replace it.
			if (bitmap == null) {
				bitmap = GameApplication.getInstance().getImageDownloader().fbtmpBitmap;
				setShader(true);
			}

			if (bitmap.isRecycled())
				mPaint.setShader(getShaderToUseWhenBitmapIsRecycled());

			canvas.drawRoundRect(rectF, 8, 8, mPaint);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the bitmap, rebuilds the shader, then invalidate schedules a redraw so onDraw uses
	 * the new shader.
	 */
	public void setBitmap(Bitmap bmp, boolean scaled) {
		bitmap = bmp;
		setShader(scaled);
		invalidate();
	}

	/**
	 * Replaces the paint's shader on each call and reads bitmap, so that must be set first; the
	 * local name hides the static fallback shader.
	 */
	public void setShader(boolean scaled) {
		BitmapShader tempShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);

		if (scaled) {
			Matrix matrix = new Matrix();
			// Scales the source by 50/65 ≈ 0.77, so a 65-pixel-wide image spans 50 pixels.
			matrix.setScale(standardSize / 65f, standardSize / 65f);
			tempShader.setLocalMatrix(matrix);
		}

		mPaint.setShader(tempShader);
		mPaint.setAntiAlias(true);
	}

}
