/*
 * Immutable holder for one received gift. It keeps the gift's id and name plus the sender's
 * senderFbId, display name and image URL. The constructor sets all of them once, and the class
 * exposes them only through getters.
 */
package com.mw.slots.data;

public class AcceptGiftInfo {

	private int giftId = 0;
	private String giftName = "";
	private String senderFbId = "";
	private String senderName = "";
	private String senderImageUrl = "";

	public AcceptGiftInfo(int giftId, String giftName, String senderFbId,
			String senderName, String senderImageUrl) {
		this.giftName = giftName;
		this.senderFbId = senderFbId;
		this.senderName = senderName;
		this.senderImageUrl = senderImageUrl;
		this.giftId = giftId;
	}

	public int getGiftId() { return giftId; }
	public String getGiftName() {
		return giftName;
	}

	public String getSenderFbId() {
		return senderFbId;
	}

	public String getSenderImageUrl() {
		return senderImageUrl;
	}

	public String getSenderName() {
		return senderName;
	}
}
