/*
 * Relays the billing purchases-updated broadcast to the one listener fixed at construction; the
 * intent's contents are ignored, so the listener learns only that something changed.
 */
package com.mw.slotsroyale.inapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the store's "purchases updated" broadcast on to the listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver
{
	public interface IabBroadcastListener
	{
		void receivedBroadcast();
	}

	/**
	 * Action to put in the filter when registering this receiver.
	 */
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
	private final IabBroadcastListener mListener;

	public IabBroadcastReceiver(IabBroadcastListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		mListener.receivedBroadcast();
	}
}
