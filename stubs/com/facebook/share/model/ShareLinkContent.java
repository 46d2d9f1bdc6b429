// Stand-in for the Facebook SDK's ShareLinkContent and its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	public String contentTitle;
	public String contentDescription;
	public Uri contentUrl;
	public Uri imageUrl;

	public static class Builder {

		private final ShareLinkContent content = new ShareLinkContent();

		public Builder setContentTitle(String title) {
			content.contentTitle = title;
			return this;
		}

		public Builder setContentDescription(String description) {
			content.contentDescription = description;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			content.contentUrl = url;
			return this;
		}

		public Builder setImageUrl(Uri url) {
			content.imageUrl = url;
			return this;
		}

		/**
		 * Every build returns the same object, unlike the SDK, which builds a new one.
		 */
		public ShareLinkContent build() {
			return content;
		}
	}
}
