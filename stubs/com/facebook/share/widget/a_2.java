// Stand-in for the Facebook SDK's AppInviteDialog (obfuscated name): with no Facebook to invite through, an invite is logged and reported done to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.e;
import com.facebook.h;
import com.facebook.share.model.AppInviteContent;

public class a_2 {

	// AppInviteDialog.Result
	public static final class b_2 {
	}

	private h<b_2> callback;

	public a_2(Activity activity) {
	}

	// canShow
	public static boolean e() {
		return true;
	}

	// registerCallback
	public void a(e callbackManager, h<b_2> callback) {
		this.callback = callback;
	}

	// show
	public void a(AppInviteContent content) {
		System.out.println("Facebook invite (stand-in): " + content.applinkUrl);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onSuccess(new b_2());
				}
			}
		});
	}
}
