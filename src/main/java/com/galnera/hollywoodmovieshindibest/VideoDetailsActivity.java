/*
 * Shows one video's details and a horizontal list of its related videos, plus a banner ad.
 * onCreate binds the views, records whether the launch came from a notification and, only when a
 * network is available, starts FetchVideoTask with AppConstants.videoId. The task fetches JSON off
 * the main thread, then parses it into the shared videos and relatedVideos lists and calls
 * showVideoDetails, which displays the first parsed video and hands relatedVideos to the adapter.
 * The banner is requested whether or not the fetch runs.
 */
package com.galnera.hollywoodmovieshindibest;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.galnera.hollywoodmovieshindibest.adapter.VideoAdapter2;
import com.galnera.hollywoodmovieshindibest.model.VideoItem;
import com.galnera.hollywoodmovieshindibest.util.AppConstants;
import com.galnera.hollywoodmovieshindibest.util.ItemOffsetDecoration;
import com.galnera.hollywoodmovieshindibest.util.NetworkHelper;
import com.galnera.hollywoodmovieshindibest.youtube.YoutubePlay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Activity - shows video details.
 */

public class VideoDetailsActivity extends AppCompatActivity
{
    VideoAdapter2    relatedAdapter;
    /**
     * Both lists start empty in onCreate and are filled only by FetchVideoTask; relatedVideos
     * collects the related entries of every parsed video, so two items in the response give one
     * combined related list.
     */
    ArrayList<VideoItem> videos, relatedVideos;
    RecyclerView relatedRecycler;
    ImageView playButton,thumbnail;
    TextView titleText, timeText,categoryText;
    ScrollView detailsScroll;
    LinearLayout mainLayout;
    NetworkHelper networkHelper;
    VideoItem currentVideo;
    ProgressBar progressBar;
    /**
     * Read from the "isNotification" extra, false when absent; it changes what back does.
     */
    boolean fromNotification;
    private LinearLayout bannerContainer;
    private AdView bannerAd;
    /**
     * Made visible only from onAdLoaded, so the border appears only once a banner has loaded.
     */
    private FrameLayout bannerBorder;

    private void setupActionBar() {
        // getSupportActionBar returns null when the theme has no action bar, hence the check; the
        // up arrow enabled here is handled by onOptionsItemSelected.
        ActionBar actionBar =  getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(
                    getResources().getString(R.string.app_name));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadBanner()
    {

        // Destroys any earlier AdView before making a new one, so at most one banner is held by
        // the field; the new view is still added to the container on each call.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerBorder = (FrameLayout) findViewById(R.id.navitve_border);
        // Instantiate an AdView view
        bannerAd = new AdView(this, getResources().getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);

        AdListener bannerAdListener = new AdListener() {
            // Callbacks from any ad other than the current bannerAd are ignored; failures are only
            // logged, so the border stays as it was.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad != bannerAd) {
                    return;
                }
                System.out.println("sid_bannermain_Ad failed to load: " + adError.getErrorMessage());
            }

            // Unlike onError, this does not check which ad loaded before showing the border.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                //show banner border here
                bannerBorder.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(bannerAdListener).build());
    }

    private void showVideoDetails() {
        // Precondition: videos is non-empty, which onPostExecute checks before calling this; only
        // the first item is shown.
        currentVideo = videos.get(0);
        titleText.setText(currentVideo.getVideoTitle());
        categoryText.setText(currentVideo.getCategoryName());
        timeText.setText(currentVideo.getVideoDuration());

        String smallUrl = "http://img.youtube.com/vi/" + currentVideo.getVideoId() + "/hqdefault.jpg";

        // The thumbnail is built from the video id and loaded only for the "youtube" type; other
        // types leave the image view unchanged.
        if(currentVideo.getVideoType().equals("youtube")) {

            Glide.with(this).load(smallUrl).into(thumbnail);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "youtube" is handled; a tap on a video of any other type starts nothing.
                switch (currentVideo.getVideoType()) {
                    case "youtube":
                        Intent i = new Intent(VideoDetailsActivity.this, YoutubePlay.class);
                        i.putExtra("id", currentVideo.getVideoId());
                        startActivity(i);
                        break;
                }
            }
        });

        // The adapter is built after parsing, so it receives the already filled related list.
        relatedAdapter = new VideoAdapter2(this,relatedVideos);
        relatedRecycler.setAdapter(relatedAdapter);

    }


    public void showToast(String toast) {
        Toast.makeText(this,toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Takes the request address as its only argument and returns the raw response body, which is
     * parsed on the main thread in onPostExecute.
     */
    private class FetchVideoTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The main layout stays hidden until onPostExecute, so no half-filled details are
            // shown while loading.
            progressBar.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... path) {
            // Only the first argument is used.
            return NetworkHelper.fetchUrl(path[0]);

        }


        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            progressBar.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);

            // A null or empty response shows the no-data toast and skips parsing, leaving videos
            // empty.
            if(jsonData == null || jsonData.length() == 0) {
                showToast(getString(R.string.no_data));
                return;
            }

            try {
                JSONObject data = new JSONObject(jsonData);
                // The response must be an object holding an "HD_VIDEO" array; anything else throws
                // and ends up in the catch below.
                JSONArray videoArray = data.getJSONArray("HD_VIDEO");


                for(int i=0; i < videoArray.length(); i++) {
                    JSONObject object = videoArray.getJSONObject(i);
                    VideoItem video = new VideoItem();
                    // Every getString here throws when its key is missing, which ends the whole
                    // loop; items added earlier remain. For example, if the first item parses but
                    // the second lacks "video_type", videos holds one item and it is still shown.
                    video.setId(object.getString("id"));
                    video.setCatId(object.getString("cat_id"));
                    video.setCategoryName(object.getString("category_name"));
                    video.setVideoUrl(object.getString("video_url"));
                    video.setVideoId(object.getString("video_id"));
                    video.setVideoTitle(object.getString("video_title"));
                    video.setVideoDuration(object.getString("video_duration"));
                    video.setVideoDescription(object.getString("video_description"));
                    video.setVideoThumbnail(object.getString("video_thumbnail_b"));
                    video.setVideoType(object.getString("video_type"));
                    video.setTotalViews(object.getString("total_views"));

                    // The video is added before its related array is read, so a missing "related"
                    // key keeps this video but adds none of its related entries.
                    videos.add(video);

                    //Related videos of the current video.
                    JSONArray relatedArray = object.getJSONArray("related");
                    if(relatedArray.length() != 0)
                    {
                        for(int r=0; r<relatedArray.length(); r++)
                        {
                            JSONObject relatedObject = relatedArray.getJSONObject(r);
                            VideoItem relatedVideo = new VideoItem();
                            // Related entries take their id from "rel_vid" and get no category id
                            // or description.
                            relatedVideo.setId(relatedObject.getString("rel_vid"));
                            relatedVideo.setCategoryName(relatedObject.getString("category_name"));
                            relatedVideo.setVideoUrl(relatedObject.getString("video_url"));
                            relatedVideo.setVideoId(relatedObject.getString("video_id"));
                            relatedVideo.setVideoTitle(relatedObject.getString("video_title"));
                            relatedVideo.setVideoDuration(relatedObject.getString("video_duration"));
                            relatedVideo.setVideoThumbnail(relatedObject.getString("video_thumbnail_b"));
                            relatedVideo.setVideoType(relatedObject.getString("video_type"));
                            relatedVideo.setTotalViews(relatedObject.getString("total_views"));

                            relatedVideos.add(relatedVideo);
                        }
                    }

                }

            } catch (JSONException e) {
                // The error is only printed; execution continues to the empty check, so partial
                // results are still displayed.
                e.printStackTrace();
            }
            // Covers both a response with an empty array and a parse failure before the first item
            // was added.
            if(videos.isEmpty()) {
                showToast(getString(R.string.no_data));
                return;
            }
            showVideoDetails();
        }

    }


    @Override
    public void onBackPressed() {

        // A normal launch goes back as usual; a notification launch may have no MainActivity
        // beneath it, so one is started explicitly.
        if(!fromNotification) {
            super.onBackPressed();
        }
        else
        {   //If we are coming from Notification.
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //clears activities above MainActivity if it is already open
            startActivity(i);
            // Finishing this activity keeps back from MainActivity from returning here.
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_video_detail);
        setupActionBar();
        networkHelper = new NetworkHelper(this);
        networkHelper.setupWindow(getWindow());

        videos = new ArrayList<>();
        relatedVideos = new ArrayList<>();

        detailsScroll = (ScrollView) findViewById(R.id.scroll_video_details);
        titleText = (TextView) findViewById(R.id.text);
        playButton = (ImageView) findViewById(R.id.image_play);
        thumbnail = (ImageView) findViewById(R.id.image);
        mainLayout = (LinearLayout) findViewById(R.id.lay_main);
        timeText = (TextView) findViewById(R.id.text_time);
        categoryText = (TextView) findViewById(R.id.text_cat_name);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        relatedRecycler = (RecyclerView) findViewById(R.id.rv_most_video);
        // Nested scrolling is turned off so the enclosing ScrollView handles vertical scrolling
        // while this list scrolls horizontally.
        relatedRecycler.setHasFixedSize(false);
        relatedRecycler.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        relatedRecycler.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        relatedRecycler.addItemDecoration(itemDecoration);

        /*
         * This will check whether we are coming from notification or application itself.
         */

        fromNotification = getIntent().getBooleanExtra("isNotification",false);

        // The string resource is compared to the literal "true" to pick the time label background
        // for right-to-left or left-to-right layouts.
        if(getResources().getString(R.string.isRTL).equals("true"))
        {
            timeText.setBackgroundResource(R.drawable.time_button_right_detail);
        }
        else
        {
            timeText.setBackgroundResource(R.drawable.time_button_left_detail);
        }


        // Without a network the details scroll view is hidden and no fetch or toast happens, but
        // the banner below is still requested.
        if(NetworkHelper.isNetworkAvailable(this)) {
            detailsScroll.setVisibility(View.VISIBLE);
            // AppConstants.videoId is read at this moment, so it must be set before this activity
            // is created.
            new FetchVideoTask().execute("http://videos.example/api.php?video_id="+ AppConstants.videoId);
        }
        else {
            detailsScroll.setVisibility(View.GONE);
        }

        //Load Banner
        loadBanner();

    }

    @Override
    public void onDestroy() {
        // Releases the banner with the activity and clears the field so the destroyed view is not
        // used again.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // There is no break, so control falls through to the super call and its result is
                // returned; the up button simply finishes, even after a notification launch,
                // unlike onBackPressed.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
