package com.mw.activity;

import java.util.ArrayList;

/**
 * What MWActivity's static helpers ask of the activity that resumed last.
 */
public interface BaseInterface {
	void cancelStopSoundTimer();

	ArrayList getLocalScores();

	boolean getTOSstatusBI();

	void startMusic();

	void stopAllSoundsDelayed();

	void storeTOSstatusBI(boolean yesag);
}
