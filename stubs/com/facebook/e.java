// Stand-in for the Facebook SDK's CallbackManager (obfuscated name): the stand-in login, share and invite answer their callbacks themselves, so no activity result is theirs.
package com.facebook;

import android.content.Intent;

public class e {

	// onActivityResult
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	// CallbackManager.Factory
	public static class a_2 {

		// create
		public static e a() {
			return new e();
		}
	}
}
