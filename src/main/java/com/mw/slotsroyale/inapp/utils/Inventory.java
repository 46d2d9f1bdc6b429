package com.mw.slotsroyale.inapp.utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * What an inventory query found: the store's details per sku and the purchases owned.
 */
public class Inventory
{
	HashMap<String, JSONObject> mSkuMap = new HashMap<String, JSONObject>();
	HashMap<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public JSONObject getSkuDetails(String sku)
	{
		return mSkuMap.get(sku);
	}

	public Purchase getPurchase(String sku)
	{
		return mPurchaseMap.get(sku);
	}

	public boolean hasDetails(String sku)
	{
		return mSkuMap.containsKey(sku);
	}
}
