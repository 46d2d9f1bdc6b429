/*
 * Builds a plain HttpGet request for the given URL.
 */
package com.mw.secure;

import org.apache.http.client.methods.HttpGet;

public class S {

	public static HttpGet getHttpGet(String url) {
		return new HttpGet(url);
	}
}
