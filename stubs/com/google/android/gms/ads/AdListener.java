/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which this machine's registries do not
 * serve: the callback that Splash overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
