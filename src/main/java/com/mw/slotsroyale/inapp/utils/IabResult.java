package com.mw.slotsroyale.inapp.utils;

/**
 * Outcome of a billing call: the store's response code, 0 meaning success.
 */
public class IabResult
{
	private final int mResponse;

	public IabResult(int response)
	{
		mResponse = response;
	}

	public boolean isSuccess()
	{
		return mResponse == 0;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}
}
