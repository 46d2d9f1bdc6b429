package com.mw.slotsroyale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button placed like SRTextView: setAttrs takes unscaled units, scaled through SRGameActivity,
 * unless extraInt is SCREEN_PIXELS, when the rectangle is already in screen pixels. Otherwise
 * extraInt holds the reel index of a hold or nudge button.
 */
public class SRButton extends Button
{
	private static final int SCREEN_PIXELS = 0x0FFFFFFF;

	public int extraInt;

	int bY;

	int bX;

	int bWid;

	int bHgt;

	public SRButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void customLayout()
	{
		if (extraInt == SCREEN_PIXELS)
		{
			super.layout(bX, bY, bX + bWid, bY + bHgt);
			return;
		}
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
		if (extraInt == SCREEN_PIXELS)
		{
			setMeasuredDimension(bWid, bHgt);
			return;
		}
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
