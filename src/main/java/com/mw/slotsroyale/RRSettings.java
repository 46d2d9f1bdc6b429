package com.mw.slotsroyale;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Settings screen: the sound and bonus-wheel switches, kept in the default shared preferences
 * under soundKey and bonusKey, which the game reads, and the slot machine style (slottype).
 */
public class RRSettings extends PreferenceActivity
{
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.rrsettings);
		// slottype is an int, as dialog 300 writes it; the list itself keeps no String under that key
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ListPreference slot = (ListPreference) findPreference("slottype");
		slot.setValueIndex(prefs.getInt("slottype", 0));
		slot.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				prefs.edit().putInt("slottype", Integer.parseInt((String) newValue)).commit();
				return true;
			}
		});
	}
}
