// Stand-in for the Facebook SDK's FacebookSdk (obfuscated name): the stand-in needs no setting up.
package com.facebook;

import android.content.Context;

public final class m {

	// sdkInitialize
	public static void a(Context context) {
	}
}
