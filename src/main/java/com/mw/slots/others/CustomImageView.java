/*
 * ImageView subclass that skips normal image drawing and instead paints a bitmap through a
 * BitmapShader into a fixed 25dp square with corners rounded by 8 pixels. Until setBitmap is
 * called, onDraw uses the downloader's placeholder bitmap with a scaled shader. If the current
 * bitmap has been recycled, onDraw switches to a class-wide shader built once from the placeholder
 * when the class loads.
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

public class CustomImageView extends ImageView {
	
	private Paint mPaint;
	private Context ctxt;
	float scale;
	RectF rectF;
	/**
	 * Side length in dp of the drawn square, also used as the shader scale numerator.
	 */
	int standardSize = 25;
	// fb image stuff
	private Bitmap bitmap;
	/**
	 * Shared by all instances and built in the static block, so the image downloader must already
	 * be available when this class first loads.
	 */
	private static BitmapShader tempShader;
	static {
		initShaderToUseWhenBitmapIsRecycled();
	}
	
	public CustomImageView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		this.ctxt = context;
    	
		mPaint = new Paint();
		
		// Density turns the 25dp side into pixels; on a density-2 screen the square is 25 × 2 = 50
		// pixels.
		scale = this.ctxt.getResources().getDisplayMetrics().density; //dp

    	rectF = new RectF(0, 0, standardSize*scale, standardSize*scale);
    	

	}
	
	
	public static void initShaderToUseWhenBitmapIsRecycled() {
		
		tempShader = new BitmapShader(GameApplication.getInstance().getImageDownloader().getFBTempBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}
	
	public BitmapShader getShaderToUseWhenBitmapIsRecycled(){
		return tempShader;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(bitmap==null) {
			bitmap = GameApplication.getInstance().getImageDownloader().fbtmpBitmap;
			setShader(true);
		}
			
		// A recycled bitmap cannot be drawn, so the shared placeholder shader replaces the current
		// one.
		if(bitmap.isRecycled())
			mPaint.setShader(getShaderToUseWhenBitmapIsRecycled());
		
		canvas.drawRoundRect(rectF, 8, 8, mPaint);
	}

	public void setBitmap(Bitmap bmp, boolean scaled) {
		bitmap = bmp;
		setShader(scaled);
		invalidate();
	}

	/**
	 * Builds a new shader from the current bitmap on each call, so bitmap must be set first; the
	 * local name hides the static fallback shader.
	 */
	public void setShader(boolean scaled) {
		BitmapShader tempShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		
		if(scaled){
			Matrix matrix = new Matrix();
			// Scales the source by 25/65 ≈ 0.385, so a 65-pixel-wide image spans 25 pixels.
			matrix.setScale(standardSize/65f, standardSize/65f);
			tempShader.setLocalMatrix(matrix);
		}
		
		mPaint.setShader(tempShader);	
		mPaint.setAntiAlias(true);
	}
	
}
