package com.mw.commonutils;

import android.net.Uri;

/**
 * Posts a message to Twitter; the Uri is the OAuth redirect when coming back from authorization.
 */
public interface MWTwitListener {
	void postMessage(String message, Uri u);
}
