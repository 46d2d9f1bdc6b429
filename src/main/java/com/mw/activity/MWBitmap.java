package com.mw.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * A downloaded picture and the views showing it, which get the placeholder when it is evicted.
 */
public class MWBitmap {
	public Bitmap bitmap;
	public HashMap<ImageView, ImageView> imViews = new HashMap<ImageView, ImageView>();

	public MWBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
