/*
 * A text view that ignores the sizes and positions its parent offers. It places itself at a base
 * rectangle given through setAttrs and scaled by SRGameActivity's position and size functions.
 * setAttrs must be called before measure and layout, or the base fields are still zero.
 */
package com.mw.slotsroyale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SRTextView extends TextView
{
	int bY;

	int bX;

	int bWid;

	int bHgt;

	public SRTextView(Context context, AttributeSet attrs)
	{

		super(context, attrs);
	}

	public void customLayout()
	{
		super.layout(SRGameActivity.SCALE_POS(bX, true),
					 SRGameActivity.SCALE_POS(bY, false),
					 SRGameActivity.SCALE_POS(bX, true)
							 + SRGameActivity.SCALE_SIZE(bWid),
					 SRGameActivity.SCALE_POS(bY, false)
							 + SRGameActivity.SCALE_SIZE(bHgt));
	}

	// a layout pass of the parent keeps the view on its own rectangle
	@Override
	public void layout(int l, int t, int r, int b)
	{
		customLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(SRGameActivity.SCALE_SIZE(bWid),
							 SRGameActivity.SCALE_SIZE(bHgt));
	}

	public void setAttrs(int x, int y, int wid, int hgt)
	{
		bX = x;
		bY = y;
		bWid = wid;
		bHgt = hgt;

	}
}
