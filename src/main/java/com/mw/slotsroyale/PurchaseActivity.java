package com.mw.slotsroyale;

import java.util.ArrayList;
import java.util.UUID;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mw.slotsroyale.inapp.utils.IabHelper;

/**
 * The pack list. Tapping a pack buys it through the billing helper; a paid purchase is checked with
 * the server and consumed (preconsumeAsync), then credited (addPurchasedCoins).
 */
public class PurchaseActivity extends AbstractMasterActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_layout);
		ListView list = (ListView) findViewById(R.id.purchase_list);
		// a copy: prepareInAppData refills the shared list
		list.setAdapter(new ArrayAdapter<MWSkuDetails>(this, R.layout.purchase_row, new ArrayList<MWSkuDetails>(inAppProductsList)) {
			@Override
			public View getView(int position, View row, ViewGroup parent)
			{
				if (row == null)
					row = getLayoutInflater().inflate(R.layout.purchase_row, parent, false);
				MWSkuDetails sd = getItem(position);
				((TextView) row.findViewById(R.id.purchase_title)).setText(sd.title);
				((TextView) row.findViewById(R.id.purchase_short_desc)).setText(sd.short_desc);
				((TextView) row.findViewById(R.id.purchase_long_desc)).setText(sd.long_desc);
				((TextView) row.findViewById(R.id.purchase_price)).setText(sd.getPrice());
				row.findViewById(R.id.purchase_best_deal).setVisibility(sd.isBestDeal() ? View.VISIBLE : View.GONE);
				return row;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> buy((MWSkuDetails) parent.getItemAtPosition(position)));
	}

	void buy(MWSkuDetails sd)
	{
		getInAppHelper().launchPurchaseFlow(sd.getSku(), UUID.randomUUID().toString(), (result, purchase) -> {
			if (result.isFailure())
			{
				alert(getString(R.string.purchase_unpaid), null);
				return;
			}
			showPurchaseProgressDialog();
			preconsumeAsync(purchase, mConsumeFinishedListener);
		});
	}

	// The server confirmed the purchase and the store consumed it: credit the pack
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = (purchase, result) -> {
		hidePurchaseProgressDialog();
		if (result.isSuccess())
			for (MWSkuDetails sd : inAppProductsList)
				if (sd.getSku().equals(purchase.getSku()))
					addPurchasedCoins(sd);
	};
}
