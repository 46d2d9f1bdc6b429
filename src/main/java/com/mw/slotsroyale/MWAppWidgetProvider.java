/*
 * For each widget instance the system updates, records its id in preferences and redraws it
 * through updateAppWidget, which the game can also call directly to refresh the shown worth.
 */
package com.mw.slotsroyale;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

/**
 * Home-screen widget: shows the player's worth (chips plus cash) and opens the game when tapped.
 * Its id is kept in preferences FILE_WID, where SRGameActivity.finish reads it to refresh it.
 */
public class MWAppWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		for (int appWidgetId : appWidgetIds)
		{
			// A JSON failure only skips storing the id; the widget is still redrawn below.
			try
			{
				// Each id overwrites the stored one, so with several widgets only the last one
				// updated is kept.
				context.getSharedPreferences(MWActivity.FILE_WID, 0).edit()
						.putString(MWActivity.FILE_WID, new JSONObject().put("#s_appwidgetid_s#", appWidgetId).toString()).commit();
			}
			catch (JSONException e)
			{
			}
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		// optLong gives 0 for a missing key: 1500 chips and 250 cash show as 1750.
		long worth = MWDeviceGlobals.config.optLong("##s_chipworth_s##") + MWDeviceGlobals.config.optLong("##s_cashworth_s##");
		views.setTextViewText(R.id.widget_worth, LoginActivity.insertCommas(worth));
		// Tapping anywhere on the widget root starts SRSplashActivity.
		views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, new Intent(context, SRSplashActivity.class), 0));
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}
}
