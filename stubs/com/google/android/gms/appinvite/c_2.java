// Stand-in for Google Play services' AppInviteInvitation.getInvitationIds (obfuscated name): the ids the invite screen put in its result.
package com.google.android.gms.appinvite;

import android.content.Intent;

public final class c_2 {

	public static String[] a(int resultCode, Intent result) {
		String[] ids = result == null ? null : result.getStringArrayExtra(AppInviteInvitation.EXTRA_INVITATION_IDS);
		return ids != null ? ids : new String[0];
	}
}
