// Stand-in for Google Play services' GoogleApiClient and its Builder: connect and disconnect only flip its state.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

	boolean connected;

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public static class Builder {

		public Builder(Context context) {
		}

		// the stand-in client serves every API alike
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
