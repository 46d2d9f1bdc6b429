/*
 * Contract for a host to supply a domain, ad consent status, score type arrays and save actions.
 */
package com.mw.activity;

import com.google.ads.consent.ConsentStatus;

public interface AppInterface {
    String getDomain();
    ConsentStatus getAdConsent();
    void setAdClicked(boolean value);
    String[] getScoreTypes();
    Integer[] getScoreTypeIms();
    void saveGameData();
    void nameUpdateServer();
}
