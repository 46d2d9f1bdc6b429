// Stand-in for the Facebook SDK's LoginResult (obfuscated name).
package com.facebook.login;

import com.facebook.AccessToken;

public class h {

	public final AccessToken accessToken;

	h(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
