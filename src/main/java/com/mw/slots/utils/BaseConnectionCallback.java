package com.mw.slots.utils;

import com.mw.commonutils.MWHttpCallback;
import com.mw.commonutils.MWHttpConnection;

/**
 * All three callbacks do nothing; subclasses override only the outcomes they care about.
 */
public class BaseConnectionCallback implements MWHttpCallback {
    public void connectionSuccessful(MWHttpConnection data, String soc) {

    }

    public void connectionFailed(MWHttpConnection message, int responseCode, String soc) {

    }

    public void connectionSuccessful(MWHttpConnection data, byte[] soc, int responseCode) {

    }
}
