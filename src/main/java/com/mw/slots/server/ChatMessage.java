/*
 * Holds one chat line with its timestamp, session id and the side of the view it is shown on.
 */
package com.mw.slots.server;

public class ChatMessage {

	private String message;
	private long timeStamp;
	/**
	 * A single flag backs both sides: isRight and setRight only invert it, so a message is always
	 * exactly one of left or right.
	 */
	private boolean isLeft;
	private String sessionId;


	public String getMessage() {
		return message;
	}

	public String getSessionId() {
		return sessionId;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public boolean isLeft() {
		return isLeft;
	}

	public boolean isRight() {
		return !isLeft;
	}

	public void setLeft(boolean isLeft) {
		this.isLeft = isLeft;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRight(boolean isRight) {
		this.isLeft = !isRight;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void toggleLeft() {
		this.isLeft = !this.isLeft;
	}


}
