package com.mw.slotsroyale;

import org.json.JSONObject;

/**
 * One pack offered for in-app purchase: what the remote config says of it (sku, value in ad-free
 * days, texts) and the store's details (price) once an inventory query brought them.
 */
public class MWSkuDetails
{
	public String abbr;
	public String title;
	public String short_desc;
	public String long_desc;
	public double real_price_multiple;
	public boolean promoted;
	private String sku;
	private long value;
	private boolean consumable;
	private boolean bestDeal;
	private JSONObject skuDetails;

	public String getSku()
	{
		return sku;
	}

	public void setSku(String sku)
	{
		this.sku = sku;
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	public boolean consumable()
	{
		return consumable;
	}

	public void setConsumable(boolean consumable)
	{
		this.consumable = consumable;
	}

	public boolean isBestDeal()
	{
		return bestDeal;
	}

	public void setBestDeal(boolean bestDeal)
	{
		this.bestDeal = bestDeal;
	}

	public void setSkuDetails(JSONObject skuDetails)
	{
		this.skuDetails = skuDetails;
	}

	// The store's price, empty until the details came
	public String getPrice()
	{
		return skuDetails == null ? "" : skuDetails.optString("price");
	}
}
