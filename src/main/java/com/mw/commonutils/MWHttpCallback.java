package com.mw.commonutils;

/**
 * Receives the outcome of an MWHttpConnection: text, bytes (with their length) or a failure.
 */
public interface MWHttpCallback {
	void connectionSuccessful(MWHttpConnection connection, String response);

	void connectionSuccessful(MWHttpConnection connection, byte[] response, int len);

	void connectionFailed(MWHttpConnection connection, int code, String error);
}
