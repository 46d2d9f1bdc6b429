// Stand-in for the Facebook SDK's AppInviteContent and its Builder (obfuscated name a_2).
package com.facebook.share.model;

public final class AppInviteContent {

	public String applinkUrl;
	public String previewImageUrl;

	public static class a_2 {

		private final AppInviteContent content = new AppInviteContent();

		// setApplinkUrl
		public a_2 a(String url) {
			content.applinkUrl = url;
			return this;
		}

		// setPreviewImageUrl
		public a_2 b(String url) {
			content.previewImageUrl = url;
			return this;
		}

		// build
		public AppInviteContent a() {
			return content;
		}
	}
}
