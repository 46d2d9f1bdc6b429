// Stand-in for the Facebook SDK's GraphResponse (obfuscated name).
package com.facebook;

import org.json.JSONObject;

public class s {

	private final JSONObject object;

	s(JSONObject object) {
		this.object = object;
	}

	// getJSONObject
	public JSONObject b() {
		return object;
	}
}
