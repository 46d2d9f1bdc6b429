package com.mw.slotsroyale;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the sound and bonus-wheel switches, kept in the default shared preferences
 * under soundKey and bonusKey, which the game reads.
 */
public class RRSettings extends PreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.rrsettings);
	}
}
