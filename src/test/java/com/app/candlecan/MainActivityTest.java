/*
 * Checks MainActivity on a Robolectric device: the looping candle video, the radio stream, the
 * can's colour cycle, the sound-loop buttons with their red and white tints, the sleep-timer
 * dialog, and the data and exit dialogs. Before each test, startScreen makes every media source
 * playable and holds back AsyncTask work, so a test prepares the radio only when it calls
 * background.runAll. tap clicks a view and then drains the main looper, so work the click posted
 * has run before the asserts. idle moves the looper clock forward, which is how delayed fades and
 * the timer are reached.
 */
package com.app.candlecan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Queues the AsyncTask work the screen submits until a test calls runAll; a test that never
     * does, such as okWhileStillOfflineOnlyClosesDataDialog, keeps the radio stream unprepared.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startScreen() {
        // The device's part: its media player plays any source (each a day long, so no loop wraps
        // within a test), and background work runs when the test says.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        // Set before buildActivity, so the task the screen starts during setup lands in the paused
        // executor instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * performClick returns false when the view has no click listener, so the assert catches an
     * unwired button; idling for zero time then runs what the click posted to the main looper.
     */
    private void tap(int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle(Duration.ZERO);
    }

    /**
     * Advances the paused main looper's clock by the duration and runs every task that falls due
     * in that span.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Builds the filter a tinted button is expected to carry; assertEquals relies on
     * PorterDuffColorFilter comparing colour and mode.
     */
    private static PorterDuffColorFilter multiply(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    private ImageView image(int id) {
        return (ImageView) activity.findViewById(id);
    }

    /**
     * Offline is modelled as no active network at all, and online as a connected Wi-Fi network.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void candleVideoLoopsTextFadesAndRadioWaitsForStream() {
        // The number is checked only by type on the next line: it must name a raw resource, the
        // source the screen hands to the video.
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.videoView1));
        assertEquals("android.resource://com.app.candlecan/2131558407", video.getVideoURIString());
        assertEquals("raw", activity.getResources().getResourceTypeName(2131558407));
        // Calling the listeners by hand plays the part of the video preparing and then reaching
        // its end; after completion the shadow must record RESUME, which is how the loop shows
        // here.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());
        assertEquals(Color.BLACK, activity.getWindow().getNavigationBarColor());
        // The radio button stays disabled until the background task has run and its result has
        // reached the main looper; the ten seconds also cover the text image fading out.
        assertFalse(image(R.id.imageViewRadio).isEnabled());
        background.runAll();
        idle(Duration.ofSeconds(10));
        assertTrue(image(R.id.imageViewRadio).isEnabled());
        assertEquals(View.INVISIBLE, image(R.id.imageViewText).getVisibility());
    }
    @Test
    public void tappingEmptyAreaTogglesButtonsAndSystemBars() {
        // The first tap hides the buttons and sets the hide-navigation and fullscreen flags; only
        // those two bits are compared, so other flags may be set alongside them.
        tap(R.id.imageViewEmpty);
        assertEquals(View.INVISIBLE, image(R.id.imageViewOgon).getVisibility());
        assertEquals(View.INVISIBLE, image(R.id.imageViewSchotchik).getVisibility());
        int hidden = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                hidden & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
        // The second tap must leave exactly the layout-fullscreen flag, so the whole value is
        // compared here, not a mask.
        tap(R.id.imageViewEmpty);
        assertEquals(View.VISIBLE, image(R.id.imageViewOgon).getVisibility());
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void colorButtonTintsCanThroughSixColoursThenHidesIt() {
        ImageView can = image(R.id.imageViewCan);
        assertEquals(View.INVISIBLE, can.getVisibility());
        // Colours in tap order. Taps one to six give these tints, the seventh hides the can, and
        // the eighth starts again at the first colour, 255, 30, 30.
        int[] tints = {Color.rgb(255, 30, 30), Color.rgb(255, 216, 0), Color.rgb(0, 229, 26),
                Color.rgb(10, 130, 255), Color.rgb(180, 0, 255), Color.rgb(240, 190, 255)};
        for (int tint : tints) {
            tap(R.id.imageViewColor);
            assertEquals(View.VISIBLE, can.getVisibility());
            assertEquals(multiply(tint), can.getColorFilter());
        }
        tap(R.id.imageViewColor);
        assertEquals(View.INVISIBLE, can.getVisibility());
        tap(R.id.imageViewColor);
        assertEquals(multiply(tints[0]), can.getColorFilter());
    }

    @Test
    public void soundButtonStartsItsLoopAndAnotherSwitchesTrack() {
        tap(R.id.imageViewLes);
        // The shadow is taken before the switch, because mPlayer2 then refers to a different
        // player and this one must be checked for END after its release.
        ShadowMediaPlayer forest = shadowOf(activity.mPlayer2);
        assertEquals(R.raw.les2, forest.getSourceResId());
        assertTrue(activity.mPlayer2.isPlaying() && activity.mPlayer2.isLooping());
        // The button whose loop is playing is tinted red, and a button that is off is tinted
        // white.
        assertEquals(multiply(Color.RED), image(R.id.imageViewLes).getColorFilter());
        tap(R.id.imageViewOgon);
        assertEquals(ShadowMediaPlayer.State.END, forest.getState());
        assertEquals(R.raw.ogon2, shadowOf(activity.mPlayer2).getSourceResId());
        assertTrue(activity.mPlayer2.isPlaying());
        assertEquals(multiply(Color.WHITE), image(R.id.imageViewLes).getColorFilter());
        assertEquals(multiply(Color.RED), image(R.id.imageViewOgon).getColorFilter());
        assertEquals(1, MainActivity.zvukOnOf6);
        assertEquals(0, MainActivity.zvukOnOf1);
    }

    @Test
    public void sameSoundButtonTwiceStopsItsLoop() {
        // A tap on the button whose loop is playing turns that loop off instead of restarting it,
        // as the release to END shows.
        tap(R.id.imageViewMore);
        tap(R.id.imageViewMore);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer2).getState());
        assertEquals(multiply(Color.WHITE), image(R.id.imageViewMore).getColorFilter());
        assertEquals(0, MainActivity.zvukOnOf3);
    }

    @Test
    public void everyButtonTapPlaysClick() {
        tap(R.id.imageViewEmpty);
        tap(R.id.imageViewColor);
        tap(R.id.imageViewReka);
        tap(R.id.imageViewSchotchik);
        // Counts plays of the click sound on the static SoundPool sp. Four taps give four plays,
        // including the tap on the empty area and the tap on the timer button, which also opens a
        // dialog.
        assertEquals(4, shadowOf(MainActivity.sp).getResourcePlaybacks(R.raw.clickk).size());
    }

    @Test
    public void sleepTimerStopsLoopAndClosesScreenWhenItEnds() {
        tap(R.id.imageViewDojd);
        tap(R.id.imageViewSchotchik);
        // The timer button shows a dialog with one image per length; tapping the 20-minute image
        // closes it and starts the count.
        Dialog timer = ShadowDialog.getLatestDialog();
        assertTrue(timer.isShowing());
        assertTrue(timer.findViewById(R.id.imageView20).performClick());
        assertFalse(timer.isShowing());
        assertEquals("The phone will shut down after 20 minutes !", ShadowToast.getTextOfLatestToast());
        // The count covers every toast since the screen was set up, so adding or removing one
        // anywhere on this path changes it.
        assertEquals(3, ShadowToast.shownToastCount());
        // Twenty minutes is 1 200 000 ms. After 19 minutes the screen is still open; one more
        // minute and a second passes the mark, and the timer's end stops the loop, clears the
        // flags and finishes the screen.
        idle(Duration.ofMinutes(19));
        assertFalse(activity.isFinishing());
        idle(Duration.ofMinutes(1).plusSeconds(1));
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer2).getState());
        assertEquals(0, MainActivity.zvukOnOf5);
        assertEquals(0, activity.schotchikOn);
    }

    @Test
    public void laterSleepTimeReplacesEarlierOneAndEndsAfterSoundWasTurnedOff() {
        tap(R.id.imageViewLes);
        tap(R.id.imageViewLes);
        // As on the device, the released player throws when it is stopped again.
        shadowOf(activity.mPlayer2).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Choosing 40 minutes after 20 replaces the earlier length: at 21 minutes nothing has
        // ended, and at 41 the screen has finished. With EMULATE on, the timer's end has to get
        // past stopping the player that was already released.
        tap(R.id.imageViewSchotchik);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView20).performClick();
        tap(R.id.imageViewSchotchik);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView40).performClick();
        idle(Duration.ofMinutes(21));
        assertFalse(activity.isFinishing());
        idle(Duration.ofMinutes(20));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingScreenReleasesSoundLoop() {
        tap(R.id.imageViewReka);
        // The whole lifecycle is run down, so the assert holds whether the release happens in
        // pause, stop or destroy.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer2).getState());
    }

    @Test
    public void publicOnFinishCancelsTimerAndClosesScreen() {
        tap(R.id.imageViewSchotchik);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView40).performClick();
        // onFinish is called directly. It must finish the screen and cancel the 40-minute timer,
        // so idling 41 minutes leaves schotchikOn at 1, the value the timer's end sets to 0 in the
        // 20-minute test.
        activity.onFinish();
        assertTrue(activity.isFinishing());
        idle(Duration.ofMinutes(41));
        assertEquals(1, activity.schotchikOn);
    }

    @Test
    public void radioPlaysAndPausesWithTapsAndWithTheScreen() {
        // Running the queued task prepares the stream in the background; idling for zero time
        // delivers its result on the main looper before the player is inspected.
        background.runAll();
        idle(Duration.ZERO);
        ShadowMediaPlayer stream = shadowOf(activity.mediaPlayer);
        assertEquals(DataSource.toDataSource("http://tachyon.shoutca.st:8919/stream"), stream.getDataSource());
        tap(R.id.imageViewRadio);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(multiply(Color.RED), image(R.id.imageViewRadio).getColorFilter());
        // The stream follows the screen: pausing the screen pauses the stream, and resuming the
        // screen plays it again.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, stream.getState());
        controller.resume();
        assertTrue(activity.mediaPlayer.isPlaying());
        // A second tap pauses the stream instead of releasing it; it reaches END only when the
        // screen is destroyed.
        tap(R.id.imageViewRadio);
        assertEquals(ShadowMediaPlayer.State.PAUSED, stream.getState());
        assertEquals(multiply(Color.WHITE), image(R.id.imageViewRadio).getColorFilter());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, stream.getState());
    }

    @Test
    public void radioOfflineOpensDataDialogWithSettingsAndRestartsOnceOnline() {
        background.runAll();
        idle(Duration.ZERO);
        // Going offline after the stream is prepared still blocks playback: the tap opens the data
        // dialog instead of playing.
        setOnline(false);
        tap(R.id.imageViewRadio);
        assertFalse(activity.mediaPlayer.isPlaying());
        Dialog data = activity.dialog_Data;
        assertTrue(data.isShowing());
        // The settings image opens the Wi-Fi settings screen by its class name.
        data.findViewById(R.id.imageViewSettings).performClick();
        assertEquals("com.android.settings.wifi.WifiSettings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once the device is back online, OK closes the dialog and restarts the screen by
        // finishing it and starting its own intent again.
        setOnline(true);
        data.findViewById(R.id.imageViewOK).performClick();
        assertFalse(data.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void streamThatFailedToPrepareOpensDataDialogWhoseOkRestarts() {
        // Makes preparing this source throw IOException, so started stays false. The tap opens the
        // data dialog even on Robolectric's default connected network, and OK then restarts the
        // screen.
        ShadowMediaPlayer.addException(DataSource.toDataSource(activity.stream), new IOException("unreachable"));
        background.runAll();
        idle(Duration.ZERO);
        tap(R.id.imageViewRadio);
        assertFalse(activity.started);
        assertTrue(activity.dialog_Data.isShowing());
        activity.dialog_Data.findViewById(R.id.imageViewOK).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void okWhileStillOfflineOnlyClosesDataDialog() {
        // There is no runAll here, so the stream was never prepared; with the network still off,
        // OK only closes the dialog and starts nothing.
        setOnline(false);
        tap(R.id.imageViewRadio);
        activity.dialog_Data.findViewById(R.id.imageViewOK).performClick();
        assertFalse(activity.dialog_Data.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOpensExitDialogWithRatePagesDataAndCancel() {
        // Back opens the exit dialog instead of leaving. Its rate, privacy and credits items each
        // start a viewing intent, and cancel closes the dialog without finishing the screen.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.imageViewRate).performClick();
        assertEquals("market://details?id=com.app.candlecan", shadowOf(activity).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.textPrivacy).performClick();
        assertEquals("https://privacy.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.textCredits).performClick();
        assertEquals("http://rdastation.it/", shadowOf(activity).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.imageViewCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        // A second back press opens a fresh dialog, which is read again with getLatestDialog; its
        // data item starts Splash and finishes this screen.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewData).performClick();
        assertEquals(Splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitStopsLoopAndTimerAndCloses() {
        // A loop and a 60-minute timer are both running when exit is tapped.
        tap(R.id.imageViewDjungli);
        tap(R.id.imageViewSchotchik);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView60).performClick();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewExit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer2).getState());
        // Idling past the hour after exit runs anything still posted. The chosen length stays
        // recorded as 60 × 60 000 = 3 600 000 ms, and a delta of 0 makes the comparison exact.
        idle(Duration.ofMinutes(61));
        assertEquals(3600000, MainActivity.schotchikSetTo, 0);
    }
}
