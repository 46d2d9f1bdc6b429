/*
 * Rounds dip times density to the nearest pixel: 3 dip at 1.5 gives 5.
 */
package com.mw.slots.others;

import android.content.Context;

public class MoreConstants {

	public static int convertDipToPixels(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
