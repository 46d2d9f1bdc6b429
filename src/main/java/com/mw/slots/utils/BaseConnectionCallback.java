/*
 * Implements MWHttpCallback with empty bodies for the success (text and byte) and failure events,
 * so subclasses override only the events they need.
 */
package com.mw.slots.utils;

import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;

public class BaseConnectionCallback implements MWHttpCallback {
    public void connectionSuccessful(MWHttpConnection connection, String response) {

    }

    public void connectionFailed(MWHttpConnection connection, int code, String error) {

    }

    public void connectionSuccessful(MWHttpConnection connection, byte[] response, int len) {

    }
}
