// Stand-in for the Facebook SDK's AppInviteContent and its Builder.
package com.facebook.share.model;

public final class AppInviteContent {

	public String applinkUrl;
	public String previewImageUrl;

	public static class Builder {

		private final AppInviteContent content = new AppInviteContent();

		public Builder setApplinkUrl(String url) {
			content.applinkUrl = url;
			return this;
		}

		public Builder setPreviewImageUrl(String url) {
			content.previewImageUrl = url;
			return this;
		}

		/**
		 * Returns one shared object; the SDK builds anew.
		 */
		public AppInviteContent build() {
			return content;
		}
	}
}
