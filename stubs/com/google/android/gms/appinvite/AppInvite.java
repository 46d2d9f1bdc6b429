// Stand-in for Google Play services' AppInvite: API is the token of its API.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite {

	public static final Api API = new Api();
}
