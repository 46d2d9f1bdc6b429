// Stand-in for Google Play services' GoogleApiClient (obfuscated name) and its Builder a_2: connect and disconnect only flip its state.
package com.google.android.gms.common.api;

import android.content.Context;

public class f {

	boolean connected;

	// connect
	public void b() {
		connected = true;
	}

	// disconnect
	public void c() {
		connected = false;
	}

	// GoogleApiClient.Builder
	public static class a_2 {

		public a_2(Context context) {
		}

		// addApi: the stand-in client serves every API alike
		public a_2 a(com.google.android.gms.common.api.a_2 api) {
			return this;
		}

		// build
		public f b() {
			return new f();
		}
	}
}
