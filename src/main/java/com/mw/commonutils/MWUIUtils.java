/*
 * Logs a Rect in its short form under the MWUIUtils tag.
 */
package com.mw.commonutils;

import android.graphics.Rect;
import android.util.Log;

public class MWUIUtils {

	public static void printRect(Rect r) {
		Log.d("MWUIUtils", r.toShortString());
	}
}
