// Stand-in for Google Play services' PlusShare (Google+ is gone): the post becomes a plain share intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

	public static class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);
		private String text = "";
		private Uri contentUrl;

		public Builder(Activity activity) {
		}

		public Builder setText(CharSequence text) {
			this.text = String.valueOf(text);
			return this;
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			contentUrl = uri;
			return this;
		}

		/**
		 * The deep-link id is dropped here; Play services' builder puts it into the intent.
		 */
		public Builder setContentDeepLinkId(String deepLinkId) {
			return this;
		}

		public Intent getIntent() {
			return intent.putExtra(Intent.EXTRA_TEXT, contentUrl == null ? text : text + " " + contentUrl);
		}
	}
}
