/*
 * Covers the launch path and the home screen: the manifest launcher is the splash, which opens
 * home after three seconds or at once with ads off, and home's buttons, double-back exit and
 * permission requests. The splash is timed on the paused main looper's clock, and home's exit with
 * real sleeps because it reads the wall clock.
 */
package com.galnera.hollywoodmovieshindibest;

import static com.galnera.hollywoodmovieshindibest.AppHost.opened;
import static com.galnera.hollywoodmovieshindibest.AppHost.texts;
import static com.galnera.hollywoodmovieshindibest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galnera.hollywoodmovieshindibest.prefs.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {
    @Rule
    public final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashScreen launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest names a different launcher activity.
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        // create() alone: the later steps move the clock on, and the wait starts in onCreate.
        return Robolectric.buildActivity(SplashScreen.class, launcher).create().get();
    }

    @Test
    public void splashOpensHomeAfterThreeSecondsAndIgnoresBack() {
        // Any wait this splash left queued also runs in the idles below, so the destroyed splash's
        // callback runs within this test.
        Robolectric.buildActivity(SplashScreen.class).create().destroy(); // rotated away during the wait
        SplashScreen splash = launch();
        // Back during the wait must neither finish the splash nor shorten the wait.
        splash.onBackPressed();
        // One millisecond short of 3000, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last millisecond reaches 3000, when the splash starts home and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        opened(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithAdsOffOpensHomeAtOnce() {
        // commit() writes synchronously, so the value is in place before the splash reads it in
        // onCreate.
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("ads_enabled", false).commit();
        // No idling here: home must be started within create() itself.
        opened(launch(), HomeActivity.class);
    }

    @Test
    public void homeButtonsOpenTheListRateAndShare() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linear_dance_list).performClick();
        opened(home, MainActivity.class);

        home.findViewById(R.id.linear_rate_app).performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the store page of this app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        home.findViewById(R.id.linear_share_app).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        String warning = home.getString(R.string.txt_press_again_to_exit);
        home.onBackPressed();
        // The first press must show the exit warning in home's window.
        waitFor(() -> texts(home).contains(warning));
        // 2.1 s is past the two-second window, so the next press counts as a first press again.
        Thread.sleep(2100); // the activity reads the wall clock
        home.onBackPressed();
        // That press only warns again.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The third press comes within two seconds of the second, so home exits.
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeAsksOnlyForPermissionsNotGranted() {
        // Row i lists the permissions granted; lastAsked[i] is the last one home should request,
        // or null for none. Example: with only PERMISSION_PRIMARY granted home asks for storage
        // alone; with nothing granted it asks for both and storage comes last.
        String[][] granted = {{}, {AppUtils.PERMISSION_PRIMARY}, {AppUtils.PERMISSION_STORAGE},
                {AppUtils.PERMISSION_PRIMARY, AppUtils.PERMISSION_STORAGE}};
        String[] lastAsked = {AppUtils.PERMISSION_STORAGE, AppUtils.PERMISSION_STORAGE, AppUtils.PERMISSION_PRIMARY, null};
        for (int i = 0; i < granted.length; i++) {
            // Grants this round's permissions before home is created, since home checks them
            // during setup.
            shadowOf(app).grantPermissions(granted[i]);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            if (lastAsked[i] == null) assertNull(shadowOf(home).getLastRequestedPermission());
            else assertEquals(lastAsked[i], shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
            // Revokes both so the next round starts with nothing granted.
            shadowOf(app).denyPermissions(AppUtils.PERMISSION_PRIMARY, AppUtils.PERMISSION_STORAGE);
        }
    }
}
