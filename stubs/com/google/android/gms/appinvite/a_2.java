// Stand-in for Google Play services' AppInvite (obfuscated name): a is AppInvite.API.
package com.google.android.gms.appinvite;

public final class a_2 {

	public static final com.google.android.gms.common.api.a_2 a = new com.google.android.gms.common.api.a_2();
}
