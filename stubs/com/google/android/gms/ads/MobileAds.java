/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds, which this machine's registries do not
 * serve. There is no ad server to register the app with, so initialising does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
