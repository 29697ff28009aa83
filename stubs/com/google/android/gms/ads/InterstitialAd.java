/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, which this machine's registries do not
 * serve. With no ad server, a load succeeds at once; showing the ad is a Toast naming the ad unit,
 * and uses the ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd " + adUnitId + " " + request);
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Toast.makeText(context, "Ad " + adUnitId, Toast.LENGTH_SHORT).show();
    }
}
