/*
 * Finds the activity this app declares as its launcher entry point, builds it under Robolectric,
 * lets six simulated seconds pass on the main looper, then builds whatever activity that first
 * screen started. It checks that the launch path reaches a second screen.
 */
package com.app.candlecan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Starts the app as the phone's launcher would, with Robolectric standing for the phone:
 * {@code mvn -q test -Dtest=Launch}. Prints each screen that comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // The device's part: its media player can play any data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // An implicit launcher intent, limited to this package, so that resolving it finds only
        // this app's entry activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws if the manifest declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // The resolved names are written back into the same intent as an explicit component,
        // because start reads the class name from it.
        Activity screen = start(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
        // Six seconds lets the first screen's delayed hand-off run; if it started nothing,
        // getNextStartedActivity gives null and start throws on getComponent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        start(shadowOf(screen).getNextStartedActivity());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity; setup then
        // runs create, start and resume and makes the screen visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen up: " + type.getSimpleName());
        return activity;
    }
}
