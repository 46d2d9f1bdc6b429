/*
 * Wraps BillingService calls, which run on the caller's thread, and hands each result to its
 * listener through a Handler on the main looper, so a callback always runs after the call returns,
 * never inside it. Setup only marks the helper ready; inventory, purchase and consumption build an
 * IabResult from the store's code, or IABHELPER_BAD_RESPONSE when a reply's JSON cannot be parsed.
 */
package com.mw.slotsroyale.inapp.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

/**
 * Talks to the store's billing service: setup, inventory (pack details and owned purchases),
 * purchase and consumption. Results reach the listeners on the main thread.
 */
public class IabHelper
{
	// response code of a reply that cannot be read
	private static final int IABHELPER_BAD_RESPONSE = -1002;

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener
	{
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone = false;

	public IabHelper(Context ctx)
	{
		mContext = ctx;
	}

	public boolean setUpDone()
	{
		return mSetupDone;
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		// No connection is made here; the flag is set before the listener runs, and dispose clears
		// it again.
		mSetupDone = true;
		mHandler.post(() -> listener.onIabSetupFinished(new IabResult(BillingService.RESULT_OK)));
	}

	public void dispose()
	{
		mSetupDone = false;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		// Asks for details of the owned skus only.
		queryInventoryAsync(true, null, listener);
	}

	// Owned purchases, and with querySkuDetails the details of those and of moreSkus
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, final QueryInventoryFinishedListener listener)
	{
		// Filled in place, so a parse failure part way still delivers whatever was read before it.
		final Inventory inv = new Inventory();
		IabResult result = new IabResult(BillingService.RESULT_OK);
		try
		{
			for (String data : BillingService.getPurchases(mContext.getPackageName()))
			{
				Purchase purchase = new Purchase(data);
				// Keyed by sku: two purchases of one sku leave only the later in the map.
				inv.mPurchaseMap.put(purchase.getSku(), purchase);
			}
			if (querySkuDetails)
			{
				// Owned skus come first, then moreSkus; a sku in both is listed twice.
				ArrayList<String> skus = new ArrayList<String>(inv.mPurchaseMap.keySet());
				if (moreSkus != null)
					skus.addAll(moreSkus);
				for (String details : BillingService.getSkuDetails(mContext.getPackageName(), skus))
				{
					JSONObject o = new JSONObject(details);
					// Detail objects are keyed by their productId field; a missing one throws and
					// marks the result bad.
					inv.mSkuMap.put(o.getString("productId"), o);
				}
			}
		}
		catch (JSONException e)
		{
			result = new IabResult(IABHELPER_BAD_RESPONSE);
		}
		// The lambda needs an effectively final copy of the result.
		final IabResult finalResult = result;
		mHandler.post(() -> listener.onQueryInventoryFinished(finalResult, inv));
	}

	public void launchPurchaseFlow(String sku, String developerPayload, final OnIabPurchaseFinishedListener listener)
	{
		// A null reply from buy counts as cancelled by the user, with a null purchase.
		IabResult result = new IabResult(BillingService.RESULT_USER_CANCELED);
		Purchase purchase = null;
		try
		{
			String data = BillingService.buy(mContext.getPackageName(), sku, developerPayload);
			if (data != null)
			{
				purchase = new Purchase(data);
				result = new IabResult(BillingService.RESULT_OK);
			}
		}
		catch (JSONException e)
		{
			result = new IabResult(IABHELPER_BAD_RESPONSE);
		}
		final IabResult finalResult = result;
		final Purchase finalPurchase = purchase;
		mHandler.post(() -> listener.onIabPurchaseFinished(finalResult, finalPurchase));
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
	{
		// Consumption happens now on this thread; only the listener call is deferred.
		final IabResult result = consume(purchase);
		mHandler.post(() -> listener.onConsumeFinished(purchase, result));
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener)
	{
		// One result per purchase, in the same order, so results.get(i) belongs to
		// purchases.get(i).
		final List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases)
			results.add(consume(purchase));
		mHandler.post(() -> listener.onConsumeMultiFinished(purchases, results));
	}

	private IabResult consume(Purchase purchase)
	{
		// Whatever code the store returns becomes the result; the purchase's token identifies what
		// to consume.
		return new IabResult(BillingService.consumePurchase(mContext.getPackageName(), purchase.getToken()));
	}
}
