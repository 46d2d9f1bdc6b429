/*
 * Checked exception for GameServer operations; its four constructors mirror Exception's
 * message-and-cause forms.
 */
package com.mw.slots.server;

public class GameServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public GameServerException() {
		super();
	}

	public GameServerException(String message) {
		super(message);
	}

	public GameServerException(String message, Throwable cause) {
		super(message, cause);
	}

	public GameServerException(Throwable cause) {
		super(cause);
	}

}
