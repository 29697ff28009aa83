/*
 * Stand-in for the Google Mobile Ads SDK's AdMob adapter, which this machine's registries do not
 * serve. Splash uses only the class itself, as the key of its ad request's extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
