// Stand-in for the Google Mobile Ads AdMobAdapter: only the class that keys the network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
