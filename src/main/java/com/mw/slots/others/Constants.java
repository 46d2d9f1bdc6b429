package com.mw.slots.others;

public class Constants {
	// google cloud messaging
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	// Tag used on log messages.
	public static final String TAG = "GcmClient";
	// action name for intent
	public static final String ACTION_ON_REGISTERED = "com.mw.slotsroyale.ON_REGISTERED";
	public static final String FIELD_REGISTRATION_ID = "registration_id";
	public static final String FIELD_MESSAGE = "msg";
	
	/**
	 * Mode codes compared against each other, so they must stay distinct.
	 */
	public static int NORMALMODE= 0;
	public static int TOURNAMENTMODE= 1;
}
