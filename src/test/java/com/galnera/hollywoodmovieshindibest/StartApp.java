/*
 * Runs the launch end to end: builds the launcher activity from the manifest intent, lets three
 * seconds pass on the main looper's clock for the splash's wait, follows at most one started
 * activity, and prints the screen's class and visible texts.
 */
package com.galnera.hollywoodmovieshindibest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command (see README), not a test: opens the manifest's launcher activity as a phone does, lets the
 * splash hand over, and prints the activity that shows with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity shown = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Only one hop is followed; with no started intent the launcher activity itself is
        // printed.
        if (next != null) shown = show(next);
        // Lets the new screen's posted work, such as a request result, run before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(shown.getClass().getSimpleName() + " shows " + AppHost.texts(shown));
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component; asSubclass throws ClassCastException if it
        // is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
