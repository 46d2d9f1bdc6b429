package com.mw.slotsroyale;

import com.mw.commonutils.MWDeviceGlobals;

/**
 * The game's globals. config is MWDeviceGlobals.config itself (a static field reached through
 * the subclass), so MWActivity.commitData saves what the game writes here.
 */
public class SRGlobalData extends MWDeviceGlobals {

	public static int numReels = 3;
}
