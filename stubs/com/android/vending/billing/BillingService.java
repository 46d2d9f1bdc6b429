// Stands in for the Play Store's in-app billing service: it offers the packs asked for at a price, owns no purchase, and a purchase ends unpaid
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingService
{
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	// Only test code sets this (by reflection): purchases are then paid
	private static boolean paid = false;

	// The store's details of each sku asked for
	public static List<String> getSkuDetails(String packageName, List<String> skus) throws JSONException
	{
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skus)
			details.add(new JSONObject().put("productId", sku).put("type", "inapp").put("price", "$0.99").put("title", sku).toString());
		return details;
	}

	// The purchases owned and not yet consumed
	public static List<String> getPurchases(String packageName)
	{
		return new ArrayList<String>();
	}

	// The purchase data of a paid purchase, null when it ends unpaid
	public static String buy(String packageName, String sku, String developerPayload) throws JSONException
	{
		if (!paid)
			return null;
		return new JSONObject().put("packageName", packageName).put("productId", sku).put("purchaseTime", System.currentTimeMillis())
				.put("developerPayload", developerPayload).put("purchaseToken", UUID.randomUUID().toString()).toString();
	}

	public static int consumePurchase(String packageName, String purchaseToken)
	{
		return RESULT_OK;
	}
}
