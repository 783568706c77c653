/*
 * Checks the other-apps grid end to end: loading shows a progress dialog, the answer fills a
 * two-column grid, a cell opens the store, and error answers clear the dialog with a no-data
 * message. Each test may swap the rule's server for a proxy with a fixed reply before the activity
 * starts its request.
 */
package com.galnera.hollywoodmovieshindibest;

import static com.galnera.hollywoodmovieshindibest.AppHost.texts;
import static com.galnera.hollywoodmovieshindibest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class OurAppsTest {
    @Rule
    public final AppHost host = new AppHost();

    private OurAppsActivity openGrid() throws InterruptedException {
        OurAppsActivity apps = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
        Dialog progress = ShadowDialog.getLatestDialog(); // the last dialog shown
        // The message names the dialog found, or null, when it is not a ProgressDialog.
        assertTrue(String.valueOf(progress), progress instanceof ProgressDialog);
        RecyclerView grid = apps.findViewById(R.id.cyclerView_main);
        // Waits until the activity sets the grid's adapter after its request.
        waitFor(() -> grid.getAdapter() != null);
        // One more idle lets any callback posted along with the adapter, such as the dismiss, run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        return apps;
    }

    @Test
    public void showsTheAppsInTwoColumnsAndATapOpensTheStore() throws InterruptedException {
        OurAppsActivity apps = openGrid();
        RecyclerView grid = apps.findViewById(R.id.cyclerView_main);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The default server answer lists four apps.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertTrue(texts(apps).containsAll(java.util.Arrays.asList("Bollywood Songs Hindi", "Cricket Highlights")));

        // Position 2 is the third app, whose package must appear in the store intent below.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market: form is the first one openStorePage tries.
        assertEquals("market://details?id=com.galnera.cartoonkids", store.getDataString());

        // Home in the action bar finishes the screen.
        shadowOf(apps).clickMenuItem(android.R.id.home);
        assertTrue(apps.isFinishing());
    }

    @Test
    public void aStatusOtherThanSuccessLeavesTheGridEmpty() throws Exception {
        host.server.stop(0);
        // Replaced before openGrid so the activity's request gets this reply; a status other than
        // success gives an adapter with no items, not an error.
        host.server = VideoServer.proxy(exchange -> VideoServer.reply(exchange, 200, "{\"status\":\"failed\"}"));
        RecyclerView grid = openGrid().findViewById(R.id.cyclerView_main);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void aFailedRequestOrAnUnreadableAnswerDismissesTheProgressAndSaysSo() throws Exception {
        // 500 makes the request fail outright, while 200 with HTML reaches parsing and fails
        // there; both must end the same way.
        for (int status : new int[] {500, 200}) {
            host.server.stop(0);
            host.server = VideoServer.proxy(exchange -> VideoServer.reply(exchange, status, "<html>busy</html>"));
            OurAppsActivity apps = Robolectric.buildActivity(OurAppsActivity.class).setup().get();
            Dialog progress = ShadowDialog.getLatestDialog();
            // The dialog going away marks the end of handling, so the toast is checked only after
            // it.
            waitFor(() -> !progress.isShowing());
            assertEquals(apps.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
            // Cleared so the second round cannot pass on the first round's toast.
            ShadowToast.reset();
        }
    }
}
