/*
 * Reads one purchase from the store's JSON purchase data and keeps its sku, token and developer
 * payload for the billing code to read back.
 */
package com.mw.slotsroyale.inapp.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from the store's purchase data.
 */
public class Purchase
{
	private final String mSku;
	private final String mToken;
	private final String mDeveloperPayload;

	public Purchase(String purchaseData) throws JSONException
	{
		JSONObject o = new JSONObject(purchaseData);
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
		// The payload key may be absent; optString then gives an empty string instead of throwing
		// as getString would.
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getSku()
	{
		return mSku;
	}

	public String getToken()
	{
		return mToken;
	}

	public String getDeveloperPayload()
	{
		return mDeveloperPayload;
	}
}
