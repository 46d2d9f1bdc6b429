/*
 * Checked exception in which ServerMessage wraps JSON and other failures while building or parsing
 * messages; each constructor passes its detail message and cause to Exception.
 */
package com.mw.slots.server;

public class ServerMessageException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServerMessageException() {
    }

    public ServerMessageException(String detailMessage) {
        super(detailMessage);
    }

    public ServerMessageException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ServerMessageException(Throwable throwable) {
        super(throwable);
    }
}
