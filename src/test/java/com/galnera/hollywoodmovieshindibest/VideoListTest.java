/*
 * Runs Robolectric tests of MainActivity's paged video list, row taps, offline dialog and apps
 * menu against the VideoServer stub that the AppHost rule holds in host.server. openList builds
 * the activity and waits until the expected number of real rows has arrived. scrollToEnd shows the
 * null placeholder row, then moves the main looper past the 1200 ms delay so the next page is
 * requested. Tests that need other answers stop host.server and install a VideoServer.proxy with
 * their own handler before opening the list, so the first fetch already reaches it.
 */
package com.galnera.hollywoodmovieshindibest;

import static com.galnera.hollywoodmovieshindibest.AppHost.opened;
import static com.galnera.hollywoodmovieshindibest.AppHost.texts;
import static com.galnera.hollywoodmovieshindibest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galnera.hollywoodmovieshindibest.util.NetworkHelper;
import com.galnera.hollywoodmovieshindibest.util.AppConstants;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.VideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * First page of the list; aPageWithABrokenItemKeepsTheItemsBeforeIt fetches it directly,
     * through the stub proxy, to get a real page body it can alter.
     */
    static final String PAGE_1 = "http://videos.example/api.php?all_videos&page=1";
    @Rule
    public final AppHost host = new AppHost();
    /**
     * Gives the connectivity shadow and the shared preferences that the tests change before
     * building an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the list and waits for that many videos; a placeholder row may follow them. */
    private MainActivity openList(int videos) throws InterruptedException {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counts only non-null rows, because the placeholder row is a null entry and would
        // otherwise add one to the count.
        waitFor(() -> list.adapter != null && list.videoList.stream().filter(Objects::nonNull).count() == videos);
        // Runs posted main-thread work, such as layout and bound rows, before the caller asserts
        // on views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Scrolls to the last row: the placeholder row shows, and 1200 ms later the next page is asked for. */
    private void scrollToEnd(MainActivity list) {
        list.recyclerView.scrollToPosition(list.videoList.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.videoList.get(list.videoList.size() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    @Test
    public void pagesAppendUntilTheLastThenNoMore() throws InterruptedException {
        MainActivity list = openList(10);
        assertTrue(texts(list).contains("Desert Storm Rescue"));
        assertEquals("Iron Harbour", list.videoList.get(1).getVideoTitle());
        scrollToEnd(list);
        // Pages hold 10 videos, so two pages give 20; exactly 20 also shows that the null
        // placeholder was removed when the page arrived.
        waitFor(() -> list.videoList.size() == 20);
        assertEquals("The Wedding Mix-up", list.videoList.get(2).getVideoTitle());
        assertEquals("Dragon Valley", list.videoList.get(19).getVideoTitle());
        scrollToEnd(list);
        // The third page adds only 3 rows (indices 20 to 22), so the stub's data runs out at 23
        // videos.
        waitFor(() -> list.videoList.size() == 23);
        assertEquals("Final Mission", list.videoList.get(22).getVideoTitle());

        // Reaching the last row once every page is loaded shows the no-more toast instead of
        // adding a placeholder, so the size stays 23.
        list.recyclerView.scrollToPosition(22);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());
        assertEquals(23, list.videoList.size());
    }

    @Test
    public void tappingARowOpensItsDetails() throws InterruptedException {
        MainActivity list = openList(10);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        opened(list, VideoDetailsActivity.class);
        // The row at position 1 is the second video of page 1, whose id from the stub is expected
        // to be 102.
        assertEquals("102", AppConstants.videoId);
    }

    @Test
    public void offlineShowsTheDialogWhoseButtonRestarts() {
        // A null active network makes the activity take the offline path: the list stays hidden
        // and a dialog is shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        opened(list, SplashScreen.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void ourAppsMenuOpensTheGridOrWithThePreferenceOffTheSnackbar() throws InterruptedException {
        MainActivity list = openList(10);
        shadowOf(list).clickMenuItem(R.id.our_app);
        OurAppsActivity apps = opened(list, OurAppsActivity.class);
        // The grid's adapter appears only once the other_apps.php answer has been handled.
        waitFor(() -> ((RecyclerView) apps.findViewById(R.id.cyclerView_main)).getAdapter() != null);

        // commit writes synchronously, so the activity built next already reads ads_enabled as
        // false.
        app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("ads_enabled", false).commit();
        MainActivity gated = openList(10);
        shadowOf(gated).clickMenuItem(R.id.our_app);
        waitFor(() -> texts(gated).contains(gated.getString(R.string.no_internet)));
        // No activity was started, so the snackbar text is the only response to the menu item.
        assertNull(shadowOf(gated).getNextStartedActivity());
    }

    @Test
    public void aPageWithABrokenItemKeepsTheItemsBeforeIt() throws Exception {
        JSONObject page = new JSONObject(NetworkHelper.fetchUrl(PAGE_1));
        page.getJSONArray("HD_VIDEO").getJSONObject(3).remove("video_title");
        // Stops the rule's server before proxy() starts a new one on another port and repoints the
        // JVM's proxy properties to it.
        host.server.stop(0);
        // Every request, whatever its URL, gets the same altered page.
        host.server = VideoServer.proxy(exchange -> VideoServer.reply(exchange, 200, page.toString()));
        // The fourth item (index 3) lacks video_title, so only the three before it are expected:
        // indices 0 to 2.
        assertEquals("The Wedding Mix-up", openList(3).videoList.get(2).getVideoTitle());
    }

    @Test
    public void aFailedPageSaysSoAndIsAskedForAgainOnTheNextScroll() throws Exception {
        // A fresh handler over the same data serves every request that is not failed on purpose.
        VideoServer videos = new VideoServer("stubs/server/videos.txt");
        AtomicInteger failures = new AtomicInteger();
        host.server.stop(0);
        host.server = VideoServer.proxy(exchange -> {
            // getAndIncrement returns 0 only for the first page=2 request, so that request gets a
            // 500 and any retry is served normally.
            if (exchange.getRequestURI().toString().endsWith("page=2") && failures.getAndIncrement() == 0)
                VideoServer.reply(exchange, 500, "busy");
            else videos.handle(exchange);
        });
        MainActivity list = openList(10);
        scrollToEnd(list);
        waitFor(() -> list.getString(R.string.no_data).equals(ShadowToast.getTextOfLatestToast()));
        // The failed page adds nothing and removes the placeholder, leaving the 10 rows of page 1.
        assertEquals(10, list.videoList.size());
        // Goes back to the top so that scrollToEnd moves the list again, rather than asking for
        // the position it already shows.
        list.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(list);
        waitFor(() -> list.videoList.size() == 20);
        assertEquals("Dragon Valley", list.videoList.get(19).getVideoTitle());
    }
}
