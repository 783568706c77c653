/*
 * Serves as a JUnit rule around each test: before() starts a fresh server and after() drains
 * background work before stopping it, and a test may replace that server through the server field.
 * The static helpers share the main looper: waitFor pumps it while polling, opened consumes one
 * recorded start intent and builds that activity through setup, and texts walks the visible view
 * tree.
 */
package com.galnera.hollywoodmovieshindibest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.VideoServer;

/**
 * Hosts the app under Robolectric as a phone would, with the video server stand-in as the JVM's HTTP proxy:
 * waits for answers, follows the activities that the app starts and reads what the screen shows.
 */
public class AppHost extends ExternalResource {
    /**
     * Package-visible so a test can stop it and put another in its place; after() stops whichever
     * one is there last.
     */
    HttpServer server;

    @Override
    protected void before() throws Exception {
        server = VideoServer.start();
    }

    /** Lets the app's AsyncTask requests in flight end in this test, not in the next one, then stops the server. */
    @Override
    protected void after() {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this one runs only after every
        // AsyncTask queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            // Fails the test if that background work is still running after ten seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Idling the main looper delivers the results those tasks posted, so their onPostExecute
        // runs before the server goes away.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop(0);
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 rounds with a 20 ms sleep make the ten-second limit; each round first idles the
        // looper so posted callbacks, such as an AsyncTask result, can change what done reads.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Shows the activity that the app started last, which must be of the given type. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so two calls to opened check two
        // separate starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity with the same intent, so the returned
        // screen is live and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts that the activity's window shows. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips hidden views and everything under them, since isShown is false when any ancestor
        // is not visible.
        if (!view.isShown()) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
