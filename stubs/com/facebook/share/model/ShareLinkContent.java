// Stand-in for the Facebook SDK's ShareLinkContent and its Builder (obfuscated name a_2).
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

	public String contentTitle;
	public String contentDescription;
	public Uri contentUrl;
	public Uri imageUrl;

	public static class a_2 {

		private final ShareLinkContent content = new ShareLinkContent();

		// setContentTitle
		public a_2 e(String title) {
			content.contentTitle = title;
			return this;
		}

		// setContentDescription
		public a_2 d(String description) {
			content.contentDescription = description;
			return this;
		}

		// setContentUrl
		public a_2 a(Uri url) {
			content.contentUrl = url;
			return this;
		}

		// setImageUrl
		public a_2 b(Uri url) {
			content.imageUrl = url;
			return this;
		}

		// build
		public ShareLinkContent a() {
			return content;
		}
	}
}
