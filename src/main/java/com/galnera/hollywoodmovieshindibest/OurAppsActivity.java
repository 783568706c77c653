/*
 * Shows a two-column grid of other apps read from a JSON endpoint through Volley, with a banner ad
 * below it. onCreate shows a modal progress, creates a request queue and calls fetchOtherApps.
 * That method's success, parse-failure and network-error paths each dismiss the progress. When the
 * response status is "success", its "data" entries become OtherAppItem objects appended to
 * otherApps. The grid gets its layout manager and adapter only after parsing finishes. The queue
 * is stopped when the activity is destroyed.
 */
package com.galnera.hollywoodmovieshindibest;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.galnera.hollywoodmovieshindibest.model.OtherAppItem;
import com.galnera.hollywoodmovieshindibest.config.AppsApiConfig;
import com.galnera.hollywoodmovieshindibest.adapter.OtherAppsAdapter;
import com.galnera.hollywoodmovieshindibest.prefs.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OurAppsActivity extends AppCompatActivity {
    /**
     * Created with the activity and only ever appended to. The adapter is handed this same list.
     */
    ArrayList<OtherAppItem> otherApps = new ArrayList<>();
    RequestQueue requestQueue;
    /**
     * Overwritten for each parsed entry, so after a load they hold the last entry's values. Each
     * OtherAppItem receives the values current in its own iteration.
     */
    private String appName, appPackage, appIcon;
    private OtherAppsAdapter appsAdapter;
    private RecyclerView appsRecycler;
    private AdView bannerAd;
    private LinearLayout bannerContainer;

//****************** Load Other Apps *********************************************************************************************************************

    private void fetchOtherApps() {
        // Volley delivers both listeners on the main thread, so they update views directly.
        Request<String> stringRequest = new StringRequest(Request.Method.GET, AppsApiConfig.API_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    // Any other status adds nothing but still falls through to build the grid,
                    // which then shows an empty list.
                    if (status.equals("success")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            // All four keys are required. A missing one throws to the catch, which
                            // logs, dismisses the progress and leaves the grid without an adapter.
                            // Entries added before the failure remain in otherApps.
                            int  appId = jsonObj.getInt("oth_app_id");
                            appName = jsonObj.getString("oth_app_name");
                            appPackage = jsonObj.getString("oth_app_package_name");
                            appIcon = jsonObj.getString("oth_app_icon");
                            otherApps.add(new OtherAppItem(appPackage, appName, appIcon, appId));
                        }
                    }
                    // The progress shown in onCreate is dismissed here, or in the catch or the
                    // error listener with a no-data message.
                    AppUtils.dismissProgress();
                    // The layout manager and adapter are attached only here, so after any failure
                    // the grid has neither.
                    appsRecycler.setLayoutManager(new GridLayoutManager(OurAppsActivity.this, 2));
                    appsAdapter = new OtherAppsAdapter(OurAppsActivity.this, otherApps);
                    appsRecycler.setAdapter(appsAdapter);

                } catch (Exception e) {
                    Log.e("Error", "Error" + e.getMessage());
                    AppUtils.dismissProgress();
                    Toast.makeText(OurAppsActivity.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
                }
            }
        },
         new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure ends here after the retries run out, with the same
                // no-data toast as a parse failure.
                AppUtils.dismissProgress();
                Toast.makeText(OurAppsActivity.this, getString(R.string.no_data), Toast.LENGTH_LONG).show();
            }
        }
        );
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created here and replaces the one made in onCreate, which is stopped.
        requestQueue.stop();
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    //****************** Setup ActionBar *********************************************************************************************************************

    private void setupActionBar() {
        // getSupportActionBar() returns null under a theme without an action bar, so the title and
        // up button are set only when one exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.our_apps));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

//****************** LoadBanner Ad *********************************************************************************************************************

    private void loadBannerAd() {
        // Any previous banner is destroyed first, so only one AdView is held in the field.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerAd = new AdView (this, getResources().getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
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

                // The container is set visible only from this callback, once an ad has loaded.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback.
                    bannerContainer.setVisibility(View.VISIBLE);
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

//****************** Activity lifeCycle methods *********************************************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the Audience Network SDK.
        AudienceNetworkAds.initialize(this);
        // Reuses the main screen's layout. The grid is its cyclerView_main, and the banner goes
        // into its banner_container.
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupActionBar();
        requestQueue = Volley.newRequestQueue(this);
        appsRecycler = (RecyclerView) findViewById(R.id.cyclerView_main);
        // The progress is shown before the request is queued, so every callback path has one to
        // dismiss.
        AppUtils.showProgress(this, "Please wait...");
        fetchOtherApps();
        loadBannerAd();
    }

    @Override
    public void onDestroy() {
        // The request queue is stopped, and the banner is released before super.onDestroy() and
        // the field is cleared.
        requestQueue.stop();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    //********************************************* Override Methods ***************************************************************************************************************************************

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            // Returning true consumes the up press, so the superclass never handles it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
