/*
 * Shows a vertical list of videos fetched from a JSON API one page at a time, with a small banner
 * and an interstitial that precedes the our-apps screen. onCreate sets up the list and, with a
 * network, starts VideoLoadTask for page 1; without one it hides the list and shows a blocking
 * dialog. The task fetches in the background, appends parsed items to videoList and recomputes
 * totalPages and loadingMore. The first result builds the adapter and its load-more callback,
 * which bumps currentPage and reruns the task. Later results only notify the existing adapter.
 * firstPage, currentPage, loadingMore and videoList are shared by the task and that callback.
 */
package com.galnera.hollywoodmovieshindibest;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.galnera.hollywoodmovieshindibest.model.VideoItem;
import com.galnera.hollywoodmovieshindibest.util.ItemOffsetDecoration;
import com.galnera.hollywoodmovieshindibest.util.NetworkHelper;
import com.galnera.hollywoodmovieshindibest.util.OnLoadMoreListener;
import com.galnera.hollywoodmovieshindibest.adapter.VideoAdapter;
import com.galnera.hollywoodmovieshindibest.prefs.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    RelativeLayout homeLayout;
    /**
     * True while currentPage is below totalPages. It is set after every page result and read by
     * the load-more callback to choose between fetching and the no-more toast.
     */
    boolean loadingMore = false;
    /**
     * Stays true until the first load-more fires. It decides whether a result creates the adapter
     * or notifies the existing one, and whether the progress bar is swapped for the list.
     */
    boolean firstPage = true;
    /**
     * currentPage starts at 1. It is incremented for each load-more and stepped back when that page
     * fails before any of its items is added.
     */
    int totalVideos, currentPage = 1, totalPages;
    /**
     * Set from AppPreferences.isAdsEnabled() in onCreate, not from a connectivity check. It gates the
     * our-apps menu entry.
     */
    Boolean adsEnabled = false;
    VideoAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Holds the parsed items in page order. The adapter is built on this same list, so additions
     * show only after a notify call. A null entry stands for the temporary loading row.
     */
    ArrayList<VideoItem> videoList;
    AppPreferences preferences;
    private AdView bannerAd;
    private LinearLayout bannerContainer;
    private FrameLayout navBorder;
    private InterstitialAd interstitialAd;

//********************************************* Setup Video Adapter ****************************************************************************************************************

    private void setupVideoAdapter() {
        // Called only from the first page's onPostExecute, so the adapter is created once with
        // whatever that page produced, possibly no items.
        adapter = new VideoAdapter(MainActivity.this, videoList, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add progress item
                if (loadingMore) {
                    // A null entry is appended as the loading row. The insert notification is
                    // posted to the RecyclerView's queue rather than issued inline.
                    videoList.add(null);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemInserted(videoList.size() - 1);
                        }
                    });
                    // Remove loading item
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 1200 ms the placeholder is removed. Example: ten items plus
                            // the null give size 11; removing index 10 leaves size 10, which is
                            // the position reported as removed.
                            videoList.remove(videoList.size() - 1);
                            adapter.notifyItemRemoved(videoList.size());
                            // The next page is requested only when a network is available.
                            // Otherwise the placeholder is just removed and currentPage stays as
                            // it was.
                            if (NetworkHelper.isNetworkAvailable(MainActivity.this)) {
                                // firstPage is cleared before the task runs so that its
                                // onPreExecute and onPostExecute take the later-page branches.
                                firstPage = false;
                                currentPage++;
                                new VideoLoadTask().execute("http://videos.example/api.php?all_videos&page=" + currentPage);
                            }
                        }
                    }, 1200);
                } else
                    Toast.makeText(MainActivity.this, getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
            }
        });
    }

//********************************************* Setup Action Bar *******************************************************************************************************************

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() returns null when the theme gives no action bar, so the title and
        // up button are set only when one exists.
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.app_name));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    //********************************************* LoadBanner Ad**********************************************************************************************************************

    private void loadBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        // navBorder, not bannerContainer, is the view made visible when this banner loads.
        navBorder = (FrameLayout) findViewById(R.id.navitve_border);

        bannerAd = new AdView(this, getResources().getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(bannerAd);

        // Create an ad listener to listen for ad load events.
        AdListener adListener =
            new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback.
                    if (ad == bannerAd)
                        System.out.println("sid_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback.
                    navBorder.setVisibility(View. VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback.
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback.
                }
            };

        // Request an ad.
        bannerAd.loadAd(bannerAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    //********************************************* LoadInterstitial Ad*****************************************************************************************************************************

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        // Initialize the Interstitial Ad
        final Intent ourAppsIntent = new Intent(this, OurAppsActivity.class);
        // The listener below captures ourAppsIntent, which is why that local is final, and starts
        // it once the ad is dismissed.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.add_interstitial_id));

        // Create the interstitial listener
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
                // Another load is requested, then OurAppsActivity opens. When the menu showed this
                // ad, navigation happens here instead of in onOptionsItemSelected.
                startActivity(ourAppsIntent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == interstitialAd)
                    System.out.println("sid_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == interstitialAd)
                    System.out.println("sid_interstrialAd loaded. Click show to present!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                System.out.println("sid_interstrial_onLoggingImpression");
            }
        };

        // Request an ad
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    //********************************************* No Internet Dialog Interface *****************************************************************************************************

    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the positive button, which restarts SplashScreen
        // and finishes this activity.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(R.string.dialog_no_internet));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                startActivity(intent);
                finish();
            }
        });
        builder.setIcon(R.mipmap.icon_launcher);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the Audience Network SDK.
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_main);

        //*****************  Initialize Views *****************************************************************************************
        setupActionBar();
        preferences = new AppPreferences(this);
        adsEnabled = preferences.isAdsEnabled();
        homeLayout = (RelativeLayout) findViewById(R.id.homeLayout);
        videoList = new ArrayList<>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.cyclerView_main);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration( itemDecoration);

       // Without a network no task starts, so no adapter is ever set and the list stays hidden
       // behind the dialog. The ads below are requested in either case.
       if (NetworkHelper.isNetworkAvailable(this)) {
            recyclerView.setVisibility( View.VISIBLE);
            new VideoLoadTask().execute("http://videos.example/api.php?all_videos&page=" + currentPage);
        } else {
            recyclerView.setVisibility(View.GONE);
            showNoInternetDialog();  }
         loadBannerAd();
         loadInterstitialAd();
    }

    //********************************************* Load Videos ****************************************************************************************************************************

    @SuppressLint("StaticFieldLeak")
    private class VideoLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            // Runs off the main thread. Its result is handed to onPostExecute, which runs on the
            // main thread.
            return NetworkHelper.fetchUrl(url[0]);
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // Only the first page swaps the progress bar for the list; later pages show the null
            // loading row instead.
            if (firstPage) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            int listedBefore = videoList.size();
            try {
                // Unparsable data, a missing key or no answer (null) throws to the catch. Items added
                // before the failure stay, the page count below uses whatever totalVideos last held,
                // and a later page that added nothing is stepped back so the next load-more asks for
                // it again.
                JSONObject videoObject = new JSONObject(jsonData);
                // Items must sit under the HD_VIDEO key. Each item needs every key read below, or
                // parsing stops at that item.
                JSONArray videoArray = videoObject.getJSONArray("HD_VIDEO");

                for (int i = 0; i < videoArray.length(); i++) {
                    JSONObject oneObject = videoArray.getJSONObject(i);
                    VideoItem videoItem = new VideoItem();

                    // Every item carries the total count, and the last item read wins. It is read
                    // before the other keys, so an item missing a later key still updates it.
                    totalVideos = oneObject.getInt("num");
                    videoItem.setId(oneObject.getString("id"));
                    videoItem.setCatId(oneObject.getString("cat_id"));
                    videoItem.setCategoryName(oneObject.getString("category_name"));
                    videoItem.setVideoUrl(oneObject.getString("video_url"));
                    videoItem.setVideoId(oneObject.getString("video_id"));
                    videoItem.setVideoTitle(oneObject.getString("video_title"));
                    videoItem.setVideoDuration(oneObject.getString("video_duration"));
                    videoItem.setVideoDescription(oneObject.getString("video_description"));
                    videoItem.setVideoThumbnail(oneObject.getString("video_thumbnail_b"));
                    videoItem.setVideoType(oneObject.getString("video_type"));
                    videoItem.setTotalViews(oneObject.getString("total_views"));

                    videoList.add(videoItem);
                }
            } catch (JSONException | NullPointerException j) {
                j.printStackTrace();
                Toast.makeText(MainActivity.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                // Example: page 3 fails before adding anything, so currentPage drops from 3 to 2
                // and the next load-more asks for page 3 again.
                if (!firstPage && videoList.size() == listedBefore) currentPage--;
            }
            // Ten videos per page
            int pages = totalVideos % 10 == 0 ? 0 : 1;
            // Rounds up to whole pages of ten. Example: 25 videos give 25 / 10 = 2 plus 1 for the
            // remainder, so 3 pages; 30 give exactly 3; 0 gives 0, which turns loadingMore off
            // even on page 1.
            totalPages = totalVideos / 10 + pages;
            // Example: with 3 pages, pages 1 and 2 leave loadingMore true and page 3 sets it
            // false, so the next load-more shows the no-more toast.
            loadingMore = currentPage < totalPages;

            if (firstPage) {
                setupVideoAdapter();
            } else {
                // Later pages added rows to the shared list, so a full refresh is issued before
                // setLoaded() is called on the adapter.
                adapter.notifyDataSetChanged();
                adapter.setLoaded();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // execute() runs this on the calling thread before the background work, so on page 1
            // the list is hidden again right after onCreate made it visible.
            if (firstPage) {
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    //********************************************* Override Methods *********************************************************************************************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.our_app) {
            // With ads on, a loaded interstitial is shown and its dismissal opens the screen; if
            // none has loaded, the screen opens directly.
            if (adsEnabled) {
                Intent appsIntent = new Intent(this, OurAppsActivity.class);
                if (interstitialAd.isAdLoaded())
                    interstitialAd.show();
                else startActivity(appsIntent);
            } else
                Snackbar.make(homeLayout, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show();
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
}
