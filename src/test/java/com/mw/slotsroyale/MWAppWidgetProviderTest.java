/*
 * Places one widget through Robolectric's widget manager, puts two worth values into the shared
 * device config, then finishes a game activity and reads the text that the widget's view for that
 * id now holds.
 */
package com.mw.slotsroyale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.mw.commonutils.HttpClientTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget, once placed, shows the worth the game had when it closed.
 */
@RunWith(HttpClientTestRunner.class)
public class MWAppWidgetProviderTest {

	@Test
	public void closingTheGameShowsTheWorthOnTheWidget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(MWAppWidgetProvider.class, R.layout.widget_layout);
		// The widget is expected to show the two parts summed: 1000 + 234 = 1234, printed with a
		// grouping comma as "1,234".
		MWDeviceGlobals.config.put("##s_chipworth_s##", 1000).put("##s_cashworth_s##", 234);
		// The activity is only built, never set up, so finish runs on a screen that was not
		// created or resumed.
		Robolectric.buildActivity(SRGameActivity.class).get().finish();
		assertEquals("1,234", ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_worth)).getText().toString());
	}
}
