/*
 * Shows a splash screen that settles ad consent, loads an interstitial ad and then moves on to
 * MainActivity. When the request location is known to be outside the EEA, onCreate loads a
 * content-rated ad and starts a six-second timer at once. For EEA users, the consent form's
 * callbacks do that work instead: they pick a personalized or non-personalized request and start
 * the same timer, or open the store page for the ad-free app. Each timer starts MainActivity,
 * shows the ad if it has loaded, and finishes the splash. The onPauseDone flag, set in onPause, is
 * read by every timer and by displayInterstitial, so a splash the user has left just closes.
 */
package com.app.candlecan;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.net.MalformedURLException;
import java.net.URL;

public class Splash extends Activity {

    /**
     * Delay in milliseconds for the timer started after a consent choice; 6000 ms is six seconds.
     */
    private static int SPLASH_TIME = 6000;
    /**
     * Delay in milliseconds for the timer started directly in onCreate when the location is
     * outside the EEA.
     */
    private static int SPLASH_TIME2 = 6000;
    /**
     * 0 until onPause sets it to 1. Only onCreate resets it, so once the splash has been paused,
     * every later timer only finishes it.
     */
    public int onPauseDone=0;
    /**
     * True when the request location is in the EEA or unknown; it decides whether onCreate starts
     * the ad flow itself or leaves it to the consent form.
     */
    public boolean EURO;
    /**
     * Each instance holds its own ad.
     */
    private InterstitialAd advertise;
    public static int consentInfo;
    public ConsentForm form;
    SharedPreferences sPref;
    /**
     * Public static pair recording the last consent choice, 1/0 for personalized and 0/1 for
     * non-personalized; both start as personalized.
     */
    public static int Personalized=1;
    public static int NonPersonalized=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        onPauseDone = 0;
        // The Mobile Ads SDK is initialized with the app ID before any ad is requested.
        MobileAds.initialize(this, "\n" +
                "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        advertise = new InterstitialAd(this);
        advertise.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The loaded callback does nothing, so showing the ad waits for the timer, which checks
        // isLoaded.
        advertise.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });


        //determine if we need to ask for consent
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        EURO=ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown();
        // Outside the EEA no consent is needed, so the ad request and timer start here without
        // waiting for the form.
        if(EURO==false){
            Bundle extras = new Bundle();
            // Limits served ads to the teen content rating; every request in this class carries
            // this extra.
            extras.putString("max_ad_content_rating", "T");

            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

            advertise.loadAd(adRequest);
            // The Handler is made on the main thread here, so the runnable runs there after
            // SPLASH_TIME2 milliseconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the user left the splash before the timer ended, it is closed without
                        // starting MainActivity or showing the ad.
                        if (onPauseDone == 0) {
                            // This method will be executed once the timer is over
                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(i);
                            // If the ad is still loading when the timer ends, for example at 6000
                            // ms, displayInterstitial skips it and no ad is shown later.
                            displayInterstitial();
                            // close this activity
                            finish();
                        } else {
                            finish();
                        }
                    }catch(IllegalStateException e){

                    }
                }
            }, SPLASH_TIME2);

        }
        String[] publisherIds = {"pub-XXXXXXXXXXXXXXXX"};
        // This request refreshes the stored status that onConsentFormLoaded later reads; its
        // callbacks here act on no status.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentStatus == ConsentStatus.PERSONALIZED) {

                }
                if (consentStatus == ConsentStatus.NON_PERSONALIZED) {

                }
                if (consentStatus == ConsentStatus.UNKNOWN) {

                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });

        // If the URL were malformed, the stack trace is printed and the form builder gets null.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://support.google.com/admob/answer/6128543?hl=en");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form is assigned to a field before load(), so the loaded callback can reach it.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // A status stored at an earlier launch stands for the choice; only without
                        // one is the form shown, as soon as it loads, with no user action.
                        ConsentStatus storedStatus = consentInformation.getConsentStatus();
                        if (storedStatus == ConsentStatus.UNKNOWN) {
                            form.show();
                        } else {
                            // The stored status is passed as if chosen now; false fills the
                            // ad-free flag, which onConsentFormClosed never reads, since it
                            // branches only on status.
                            onConsentFormClosed(storedStatus, false);
                        }
                        // Consent form loaded successfully.
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                    }

                    // For EEA users this and a form error are the only places that start
                    // MainActivity. Outside the EEA it can start it a second time.
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {

                        // Consent form was closed.
                        if (consentStatus == ConsentStatus.PERSONALIZED) {
                            // A personalized choice sends a request with only the rating extra,
                            // then starts the same timer as the non-EEA path.
                            Personalized=1;
                            NonPersonalized=0;

                                    Bundle extras = new Bundle();
                                    extras.putString("max_ad_content_rating", "T");
                                    AdRequest adRequest = new AdRequest.Builder()
                                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                            .build();

                                    advertise.loadAd(adRequest);
                                    // This timer waits SPLASH_TIME and, like the one in onCreate,
                                    // leaves the splash only if it was not paused.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (onPauseDone == 0) {
                                                    // This method will be executed once the timer is over
                                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                                    startActivity(i);
                                                    displayInterstitial();
                                                    // close this activity
                                                    finish();
                                                } else {
                                                    finish();
                                                }
                                            } catch (IllegalStateException e) {

                                            }
                                        }
                                    }, SPLASH_TIME);

                        }

                        // The npa value of 1 in a second extras bundle marks the request as
                        // non-personalized; the rating extra is added too.
                        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                            Personalized=0;
                            NonPersonalized=1;
                                // Requests a non-personalized ad.
                                    Bundle extras = new Bundle();
                                    extras.putString("max_ad_content_rating", "T");
                                    Bundle nonPersonalizedExtras = new Bundle();
                                    nonPersonalizedExtras.putString("npa", "1");
                                    AdRequest adRequest = new AdRequest.Builder()
                                            .addNetworkExtrasBundle(AdMobAdapter.class, nonPersonalizedExtras)
                                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                            .build();

                                    advertise.loadAd(adRequest);
                                    // Same timer flow as the personalized branch, sharing
                                    // onPauseDone and the ad field.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (onPauseDone == 0) {
                                                    // This method will be executed once the timer is over
                                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                                    startActivity(i);
                                                    displayInterstitial();
                                                    // close this activity
                                                    finish();
                                                } else {
                                                    finish();
                                                }
                                            } catch (IllegalStateException e) {

                                            }
                                        }
                                    }, SPLASH_TIME);

                        }

                        else if (consentStatus == ConsentStatus.UNKNOWN) {
                            // Ad-free option: send the user to the store page
                            try{
                                // The market scheme opens the store app; when no activity handles
                                // it, the catch below opens the web store page instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.candlecanpro")));
                                finish();
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.app.candlecanpro")));
                                finish();
                            }
                        }}

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Without a form, EEA users go on to MainActivity with no ad.
                        if (EURO) {
                            // Outside the EEA this does nothing, as the timer started in onCreate
                            // already leads on.
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        }
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        // Load a consent form.
        form.load();

    }

    /**
     * Shows the ad only if it has finished loading and the splash has not been paused; otherwise
     * it returns and nothing is queued for later.
     */
    public void displayInterstitial() {
        if (advertise.isLoaded()) {
            if(onPauseDone==0) {
                advertise.show();
            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Read by the timers and displayInterstitial. With no onResume resetting it, returning to
        // the splash does not bring back the pending launch.
        onPauseDone = 1;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
    }
}
