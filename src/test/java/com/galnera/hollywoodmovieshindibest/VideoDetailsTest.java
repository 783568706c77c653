/*
 * Drives VideoDetailsActivity against the server's answers: details and related list for id 101,
 * playing through YoutubePlay, opening a related video, the no-data and offline cases, and where
 * back goes. The id goes in through AppConstants.videoId as the app's lists do, and assertions
 * read the activity's package-visible fields.
 */
package com.galnera.hollywoodmovieshindibest;

import static com.galnera.hollywoodmovieshindibest.AppHost.opened;
import static com.galnera.hollywoodmovieshindibest.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galnera.hollywoodmovieshindibest.util.AppConstants;
import com.galnera.hollywoodmovieshindibest.youtube.YoutubePlay;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {
    @Rule
    public final AppHost host = new AppHost();

    private VideoDetailsActivity open(String videoId, Intent intent) {
        // Must be set before buildActivity, since the activity reads it while setting up.
        AppConstants.videoId = videoId;
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
    }

    private VideoDetailsActivity showVideo(String videoId) throws InterruptedException {
        VideoDetailsActivity details = open(videoId, null);
        // relatedAdapter is set when the answer is handled, so it marks the end of the request.
        waitFor(() -> details.relatedAdapter != null);
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    @Test
    public void showsTheVideoWithItsCategorysOtherVideosAndPlaysIt() throws InterruptedException {
        VideoDetailsActivity details = showVideo("101");
        assertEquals("Desert Storm Rescue", details.titleText.getText().toString());
        assertEquals("Action", details.categoryText.getText().toString());
        assertEquals("2:05:11", details.timeText.getText().toString());
        // The answer holds eight related videos, and the adapter below shows that same list.
        assertEquals(8, details.relatedVideos.size());
        assertEquals("Iron Harbour", details.relatedVideos.get(0).getVideoTitle());
        assertEquals(8, details.relatedRecycler.getAdapter().getItemCount());

        details.playButton.performClick();
        YoutubePlay player = opened(details, YoutubePlay.class);
        // YoutubePlay's content view is the WebView itself, so it is the first child of
        // android.R.id.content.
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        // startsWith because ?autoplay=1 follows the id.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.youtube.com/embed/aQ3mV7pL0x1"));
    }

    @Test
    public void tappingARelatedVideoOpensItsDetails() throws InterruptedException {
        VideoDetailsActivity details = showVideo("101");
        // Position 1 is the second related video; the tap sets AppConstants.videoId before
        // starting the new details screen, which opened() then builds.
        details.relatedRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        VideoDetailsActivity related = opened(details, VideoDetailsActivity.class);
        waitFor(() -> related.relatedAdapter != null);
        assertEquals("Night Chase", related.titleText.getText().toString());
    }

    @Test
    public void unknownIdOrFailedRequestShowsNoData() throws InterruptedException {
        String noData = RuntimeEnvironment.getApplication().getString(R.string.no_data);
        // 999 matches no video.
        VideoDetailsActivity unknown = open("999", null);
        waitFor(() -> noData.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Stopping the server makes the next request fail.
        host.server.stop(0);
        VideoDetailsActivity failed = open("101", null);
        waitFor(() -> noData.equals(ShadowToast.getTextOfLatestToast()));
        // Neither screen got a current video.
        assertNull(failed.currentVideo);
        assertNull(unknown.currentVideo);
    }

    @Test
    public void offlineHidesTheDetails() {
        // No active network makes the availability check false before any request is made.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals(View.GONE, open("101", null).detailsScroll.getVisibility());
    }

    @Test
    public void backFromANotificationOpensTheListElseFinishes() {
        // isNotification marks a screen opened from a notification, where back goes to the list.
        VideoDetailsActivity fromNotification = open("101", new Intent().putExtra("isNotification", true));
        fromNotification.onBackPressed();
        opened(fromNotification, MainActivity.class);
        assertTrue(fromNotification.isFinishing());

        VideoDetailsActivity fromList = open("101", null);
        fromList.onBackPressed();
        // Opened without the extra, back just finishes.
        assertTrue(fromList.isFinishing());
    }
}
