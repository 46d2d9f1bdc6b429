/*
 * Runs an in-game shop where the player spends cash and chips on nine fixed items and sees how
 * many of each they own. initData rebuilds the item list from hard-coded prices and images, plus
 * per-item counts kept in a JSON array in the shared config. If no such array exists, it creates
 * one with nine zeros. The grid adapter's click handler checks the pooled balance, deducts the
 * cost, increments the item's count, puts a message in SPEND_MSG and shows dialog 0 or 1. The
 * grid's clickable flag works as a lock from the tap until a dialog's Ok button, which after a
 * purchase also reloads the data and refreshes the grid.
 */
package com.mw.slotsroyale;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SRShopActivity extends SRActivity
{
	public static final String __NAME = "SRShopActivity";

	/**
	 * One shop entry: price, drawable resource id, display name and owned count.
	 */
	class ShopData
	{

		private int cost;
		private int imId;
		private String itemName;
		private int youown;

		public ShopData(int cost, int imId, String itemName, int youown)
		{
			this.cost = cost;
			this.imId = imId;
			this.itemName = itemName;
			this.youown = youown;
		}

		public int getCost()
		{
			return cost;
		}

		public int getImId()
		{
			return imId;
		}

		public String getItemName()
		{
			return itemName;
		}

		public int getYouown()
		{
			return youown;
		}

		public void setCost(int cost)
		{
			this.cost = cost;
		}

		public void setImId(int imId)
		{
			this.imId = imId;
		}

		public void setItemName(String itemName)
		{
			this.itemName = itemName;
		}

		public void setYouown(int youown)
		{
			this.youown = youown;
		}
	}

	/**
	 * Attaches the purchase click handler only when a row is first inflated. The handler finds its
	 * row from the view's tag, not from a captured position, because the view is later recycled
	 * for other positions.
	 */
	private class ShopDataAdapter extends ArrayAdapter<ShopData>
	{

		private ArrayList<ShopData> items;

		public ShopDataAdapter(Context context, int textViewResourceId,
							   ArrayList<ShopData> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.shop_item, null);
				v.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						GridView gv = (GridView) findViewById(R.id.shop_gridview);
						// A non-clickable grid means a purchase dialog is still open, so extra
						// taps are dropped.
						if (!gv.isClickable())
							return;
						gv.setClickable(false);
						// getView re-sets the tag to the current position on every bind, so it
						// names the row this recycled view shows now.
						int pos = Integer.parseInt((String) v.getTag());
						ShopData sd = items.get(pos);
						try
						{

							long balCash = MWDeviceGlobals.config
									.getLong("##s_cashworth_s##");
							long balchip = MWDeviceGlobals.config
									.getLong("##s_chipworth_s##");
							// Cash and chips are pooled, so with cash 3000 and chips 2000 a 4000
							// Rolex is affordable.
							if (balCash + balchip < sd.getCost())
							{
								// handle insufficient amount
								SPEND_MSG = "You dont have enough cash/chips to buy a "
										+ sd.getItemName();
								showDialog(1);
								return;
							}
							else
							{
								// The cost is taken from cash first and any shortfall from chips.
								// With cash 3000, chips 2000 and cost 4000, cash goes to -1000,
								// then chips become 1000 and cash 0.
								balCash = balCash - sd.getCost();
								if (balCash < 0)
								{
									balchip += balCash;
									balCash = 0;
								}
								MWDeviceGlobals.config.put(
										"##s_cashworth_s##", balCash);
								MWDeviceGlobals.config.put(
										"##s_chipworth_s##", balchip);
								try
								{
									JSONArray jsonArr = MWDeviceGlobals.config
											.getJSONArray("##shopitems##");
									// Only the stored count changes here. The shown count updates
									// when the Ok handler calls initData.
									jsonArr.put(pos, jsonArr.getInt(pos) + 1);
								} catch (JSONException e)
								{
                                   e.printStackTrace();
								}
								SPEND_MSG = "You have just spent $"
										+ sd.getCost() + " to buy a "
										+ sd.getItemName()
										+ ".\nYou are left with $" + (balCash + balchip);
								// Returning leaves the grid unclickable until the dialog's Ok
								// button re-enables it.
								showDialog(0);
								return;
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
						// Reached only when reading or writing a balance threw, so the lock is
						// released without showing a dialog.
						gv.setClickable(true);
					}
				});
				AppUtils.applyFont(SRShopActivity.this,
								   (TextView) v.findViewById(R.id.shop_text));

			}
			v.setTag("" + position);
			final ShopData o = items.get(position);
			if (o != null)
			{
				final ImageView ia = (ImageView) v
						.findViewById(R.id.shop_im);
				final TextView tt = (TextView) v
						.findViewById(R.id.shop_text);
				if (tt != null)
				{
					// Only the first row is prefixed with "You own".
					tt.setText((position == 0 ? "You own "
							: "") + o.getYouown() + " " + o.getItemName()
							+ "(s)");
				}
				if (ia != null)
					ia.setImageResource(o.getImId());
			}
			// Each cell is at least a third of the device height.
			v.setMinimumHeight(MWDeviceGlobals.getHeight() / 3);
			return v;
		}

	}

	/**
	 * Passes message text from the click handler to onCreateDialog, so it must be set before
	 * showDialog.
	 */
	public String SPEND_MSG = "";

	private ArrayList<ShopData> shopItems;

	/**
	 * init1 runs at construction, and create later runs init2 with the activity once its layout is
	 * set.
	 */
	public SRShopActivity()
	{
		init1();
	}

	public void create()
	{
		init2(this);
		shopItems = new ArrayList<ShopData>();
		initData();

		// getView inflates its own row layout, so this resource id only reaches the base class.
		ShopDataAdapter arrayAdapter = new ShopDataAdapter(this,
				R.layout.ldbd_item, shopItems);
		GridView gridV = (GridView) findViewById(R.id.shop_gridview);
		gridV.setAdapter(arrayAdapter);
		findViewById(R.id.shop_pardha1)
				.startAnimation(
								AnimationUtils.loadAnimation(SRShopActivity.this,
															 R.anim.shake_and_translate_left));
		findViewById(R.id.shop_pardha2)
				.startAnimation(
								AnimationUtils.loadAnimation(SRShopActivity.this,
															 R.anim.shake_and_translate_right));
	}

	public void handleShare(View view)
	{
		
		((GameApplication) getApplication()).trackEvent(SRShopActivity.__NAME
				, "Share", "JackPotPopup", "ShopPurchase");
		
		Intent intent = new Intent(SRShopActivity.this, ShareActivity.class);
		intent.putExtra(AppUtilsCallBack.INTENT_FROM, AppUtilsCallBack.SHARE);
		startActivity(intent);
	}

	public void initData()
	{
		// Clearing first lets the list be rebuilt after each purchase without duplicates.
		shopItems.clear();
		JSONArray jsonArr;
		try
		{
			jsonArr = MWDeviceGlobals.config
					.getJSONArray("##shopitems##");

		} catch (JSONException e1)
		{
			// With no stored counts, nine zeros are saved, one per item in the order below.
			jsonArr = new JSONArray();
			for (int i = 0; i < 9; i++)
			{
				jsonArr.put(0);
			}
			try
			{
				MWDeviceGlobals.config
						.put("##shopitems##", jsonArr);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			e1.printStackTrace();
		}

		// The order of these entries must match the indexes in the stored array and the grid
		// positions used by the click handler.
		ShopData rolex = new ShopData(4000, R.drawable.rolex, "Rolex",
				jsonArr == null ? 0 : jsonArr.optInt(0, 0));
		shopItems.add(rolex);
		ShopData pendent = new ShopData(8000, R.drawable.pendant, "Pendant",
				jsonArr == null ? 0 : jsonArr.optInt(1, 0));
		shopItems.add(pendent);

		ShopData limo = new ShopData(60000, R.drawable.car, "Limo",
				jsonArr == null ? 0 : jsonArr.optInt(2, 0));
		shopItems.add(limo);

		ShopData yacht = new ShopData(100000, R.drawable.yacht, "Yacht",
				jsonArr == null ? 0 : jsonArr.optInt(3, 0));
		shopItems.add(yacht);

		ShopData mansion = new ShopData(400000, R.drawable.mansion, "Mansion",
				jsonArr == null ? 0 : jsonArr.optInt(4, 0));
		shopItems.add(mansion);

		ShopData golfCourse = new ShopData(800000, R.drawable.golfcourse,
				"Golf Course", jsonArr == null ? 0 : jsonArr.optInt(5, 0));
		shopItems.add(golfCourse);

		ShopData pJet = new ShopData(1000000, R.drawable.privatejet,
				"Private Jet", jsonArr == null ? 0 : jsonArr.optInt(6, 0));
		shopItems.add(pJet);

		ShopData island = new ShopData(1200000, R.drawable.island, "Island",
				jsonArr == null ? 0 : jsonArr.optInt(7, 0));
		shopItems.add(island);

		ShopData shuttle = new ShopData(10000000, R.drawable.shuttle, "Shuttle",
				jsonArr == null ? 0 : jsonArr.optInt(8, 0));
		shopItems.add(shuttle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sr_shop_layout);
		create();
		
		AppUtils.applyFont(SRShopActivity.this, (TextView)findViewById(R.id.textView1));
		AppUtils.applyFont(SRShopActivity.this, (TextView)findViewById(R.id.textView2));
		AppUtils.applyFont(SRShopActivity.this, (TextView)findViewById(R.id.textView3));
		AppUtils.applyFont(SRShopActivity.this, (TextView)findViewById(R.id.textView4));
		
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == 0)
		{
			LayoutInflater factory = LayoutInflater.from(this);
			final View view = factory.inflate(R.layout.shoppopupbuyview, null);
			TextView tv = (TextView) view.findViewById(R.id.buy_info_view);
			
			// showDialog caches dialogs by id, so each Ok handler calls removeDialog to force a
			// rebuild that shows the next SPEND_MSG.
			AlertDialog ad = new AlertDialog.Builder(this).create();
			ad.setTitle("Purchase Successful");
			tv.setText(SPEND_MSG);
			ad.setView(view);
			ad.setButton("Ok",
						 new android.content.DialogInterface.OnClickListener()
						 {

							 @Override
							 public void onClick(DialogInterface arg0, int arg1)
							 {
								 GridView gv = (GridView) findViewById(R.id.shop_gridview);
								 gv.setClickable(true);
								 // Reloads the counts from config and notifies the adapter so the
								 // grid shows the new owned count.
								 initData();
								 ((ArrayAdapter<ShopData>) ((GridView) findViewById(R.id.shop_gridview))
										 .getAdapter()).notifyDataSetChanged();
								 removeDialog(0);
							 }
						 });

			// Not cancelable, so Ok is the only way out, and Ok releases the click lock.
			ad.setCancelable(false);
			return ad;
		}
		else if (id == 1)
		{
			AlertDialog ad = new AlertDialog.Builder(this).create();
			ad.setTitle("Purchase Failed");
			ad.setMessage(SPEND_MSG);
			ad.setButton("Ok",
						 new android.content.DialogInterface.OnClickListener()
						 {

							 @Override
							 public void onClick(DialogInterface arg0, int arg1)
							 {
								 GridView gv = (GridView) findViewById(R.id.shop_gridview);
								 gv.setClickable(true);
								 removeDialog(1);

							 }
						 });
			ad.setCancelable(false);
			return ad;
		}
		return null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		((GameApplication) getApplication()).trackScreen(__NAME);
	}
}
