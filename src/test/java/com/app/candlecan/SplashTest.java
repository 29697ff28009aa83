/*
 * Checks Splash's consent and ad flow with the consent and ads stubs in place of the SDKs. The
 * locale qualifier decides EEA membership, the consent form's buttons record a choice, and each
 * interstitial load is logged under the tag InterstitialAd, which lastAdRequest reads back to
 * check the npa and content-rating extras. launch builds Splash from a launcher intent and runs
 * setup, and choose clicks an AlertDialog button and drains the looper. Every path that carries on
 * must start MainActivity six seconds after setup.
 */
package com.app.candlecan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Splash is set as the explicit class, so no package-manager lookup is involved, and setup
     * runs the whole start-up, including the consent request.
     */
    private static ActivityController<Splash> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Splash.class);
        return Robolectric.buildActivity(Splash.class, launcher).setup();
    }

    /**
     * getLatestDialog is the last dialog shown, so this works only while the form is up; the idle
     * afterwards runs the work the choice posted.
     */
    private static void choose(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the last logged loadAd line; it throws if no ad was requested, so tests that expect no
     * request check isEmpty instead.
     */
    private static String lastAdRequest() {
        List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("InterstitialAd");
        return requests.get(requests.size() - 1).msg;
    }

    /**
     * The clock is counted from the end of setup. Five seconds must start nothing, and one more
     * second reaches the six-second mark, where MainActivity starts and Splash finishes.
     */
    private static void assertCandleScreenOpensAfterSixSeconds(Splash splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launcherOpensSplashAndShowsConsentForm() {
        Splash splash = launch().get();
        // A non-empty content frame shows that the layout was inflated; the form is expected here
        // under the default configuration, which is not en-rUS.
        assertTrue(((FrameLayout) splash.findViewById(android.R.id.content)).getChildCount() > 0);
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(form.isShowing());
        assertTrue(form.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
        assertTrue(form.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        assertTrue(form.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideEeaRequestsRatedAdAndOpensCandleScreenWithAd() {
        Splash splash = launch().get();
        assertFalse(splash.EURO);
        assertTrue(lastAdRequest().contains("max_ad_content_rating=T"));
        assertCandleScreenOpensAfterSixSeconds(splash);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ad "));
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void pausedSplashTimerOnlyFinishes() {
        ActivityController<Splash> controller = launch();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void personalizedChoiceRecordsItAndOpensCandleScreen() {
        Splash splash = launch().get();
        assertTrue(splash.EURO);
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        choose(AlertDialog.BUTTON_POSITIVE);
        // The static Personalized and NonPersonalized values record which option was taken.
        assertEquals(1, Splash.Personalized);
        assertEquals(0, Splash.NonPersonalized);
        assertFalse(lastAdRequest().contains("npa"));
        assertCandleScreenOpensAfterSixSeconds(splash);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void nonPersonalizedChoiceRequestsNpaAdAndOpensCandleScreen() {
        Splash splash = launch().get();
        choose(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, Splash.Personalized);
        assertEquals(1, Splash.NonPersonalized);
        assertTrue(lastAdRequest().contains("npa=1"));
        assertTrue(lastAdRequest().contains("max_ad_content_rating=T"));
        assertCandleScreenOpensAfterSixSeconds(splash);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void returningUserKeepsStoredChoiceWithoutForm() {
        launch();
        choose(AlertDialog.BUTTON_NEGATIVE);
        Splash splash = launch().get();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(lastAdRequest().contains("npa=1"));
        assertCandleScreenOpensAfterSixSeconds(splash);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentFormFailingToLoadOpensCandleScreenWithoutAd() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash splash = launch().get();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void adFreeChoiceOpensProStorePage() {
        Splash splash = launch().get();
        choose(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.app.candlecanpro", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adFreeChoiceFallsBackToWebPageWithoutStoreApp() {
        // The device's part: a browser and no store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // checkActivities makes startActivity throw when no activity resolves the intent, so the
        // store intent fails and Splash falls back to the http page, which the added browser
        // filter resolves.
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, web);
        Splash splash = launch().get();
        choose(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("http://play.google.com/store/apps/details?id=com.app.candlecanpro",
                shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backIsIgnored() {
        Splash splash = launch().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }
}
