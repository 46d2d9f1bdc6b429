/*
 * Makes a horizontal progress bar act as a slider: touches set the progress and report it to an
 * optional listener.
 */
package com.mw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

public class MWHorizontalSlider extends ProgressBar {

	private static int padding = 2;
	public AlertDialog dialog;

	public MWHorizontalSlider(Context context) {
		super(context);
	}
	
	public MWHorizontalSlider(final Context context, final AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		// Example: with width 104 and max 100, a touch at x 52 gives x = 50 and t = 100, so
		// progress is 50. Touches in the padding or past the end clamp to 0 or to max.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			float x = event.getX() - padding;
			float t = getWidth() - (2 * padding);
	        int i = Math.round(getMax() * (x/t));
	        if (i > getMax()) {
	        	i = Math.round(getMax());
	        } 
	        if (i < 0) {
	        	i = 0;
	        } 
	        setProgress(i);
	        if(listener!=null) listener.onProgressChanged(MWHorizontalSlider.this, i);
		}
		// Consuming every event keeps the moves of a drag coming to this view.
		return true;
	}
	
	private OnProgressChangeListener listener;
	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.listener = listener;
	}
	
	public interface OnProgressChangeListener {
		public void onProgressChanged(View view, int newProgress);
	}
}
