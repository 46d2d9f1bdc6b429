// Stand-in for the Facebook SDK's ShareDialog (obfuscated name): with no Facebook to post to, a link share is logged and reported done to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.e;
import com.facebook.h;
import com.facebook.share.b_2;
import com.facebook.share.model.ShareLinkContent;

public class d {

	private h<b_2.a_2> callback;

	public d(Activity activity) {
	}

	// registerCallback
	public void a(e callbackManager, h<b_2.a_2> callback) {
		this.callback = callback;
	}

	// canShow: this stand-in shares links
	public static boolean a(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	// show
	public void b(ShareLinkContent content) {
		System.out.println("Facebook share (stand-in): " + content.contentUrl);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new b_2.a_2());
				}
			}
		});
	}
}
