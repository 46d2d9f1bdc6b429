// Stand-in for Google Play services' AppInviteInvitation: the invite becomes a plain text share intent; getInvitationIds reads the ids the invite screen put in its result.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

	static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

	public static String[] getInvitationIds(int resultCode, Intent result) {
		String[] ids = result == null ? null : result.getStringArrayExtra(EXTRA_INVITATION_IDS);
		return ids != null ? ids : new String[0];
	}

	public static final class IntentBuilder {

		private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
		private String message = "";
		private Uri deepLink;

		public IntentBuilder(CharSequence title) {
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
		}

		/**
		 * No length check here; the Play services builder rejects a message over its maximum
		 * length.
		 */
		public IntentBuilder setMessage(CharSequence message) {
			this.message = String.valueOf(message);
			return this;
		}

		public IntentBuilder setDeepLink(Uri deepLink) {
			this.deepLink = deepLink;
			return this;
		}

		public IntentBuilder setCustomImage(Uri image) {
			intent.putExtra(Intent.EXTRA_STREAM, image);
			return this;
		}

		public IntentBuilder setCallToActionText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TITLE, text);
			return this;
		}

		public Intent build() {
			return intent.putExtra(Intent.EXTRA_TEXT, deepLink == null ? message : message + " " + deepLink);
		}
	}
}
