/*
 * Provides a home screen with three tappable areas. One opens the video list in MainActivity, and
 * the other two hand off to AppUtils to rate or share the app. onCreate reads the ads flag from
 * AppPreferences, requests missing permissions, looks up the views, builds the list intent and
 * starts loading a rectangle banner and an interstitial. onResume then makes this activity the
 * click listener for the three areas. When ads are on and an interstitial has loaded, tapping the
 * list shows the ad and its dismissal callback does the navigation. Back must be pressed twice
 * within two seconds to leave.
 */
package com.galnera.hollywoodmovieshindibest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;
import com.galnera.hollywoodmovieshindibest.prefs.AppPreferences;
import com.galnera.hollywoodmovieshindibest.prefs.AppUtils;
import com.galnera.hollywoodmovieshindibest.prefs.PermissionChecker;
import com.galnera.hollywoodmovieshindibest.prefs.PermissionRequester;
import com.galnera.hollywoodmovieshindibest.prefs.StoragePermissionRequester;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built once in onCreate and started from two places: directly by onClick, or by the
     * interstitial dismissal callback after the ad closes.
     */
    Intent videoListIntent;
    /**
     * Copied from AppPreferences in onCreate. When false, the list tap never touches
     * interstitialAd, because && stops before isAdLoaded() is evaluated.
     */
    Boolean adsEnabled = false;
    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * shows the snackbar instead of exiting.
     */
    long lastBackPressTime;
    private RelativeLayout rootLayout;
    private AdView bannerAd;
    private LinearLayout bannerContainer;
    private LinearLayout videoListButton, shareAppButton, rateAppButton;
    public InterstitialAd interstitialAd;
    AppPreferences preferences;

    private void loadBannerAd() {
        // Any earlier banner is destroyed before a new one is made, so repeated calls keep only
        // one live AdView in this field.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }

        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        bannerAd = new AdView (this, getResources().getString(R.string.medium_id), AdSize.RECTANGLE_HEIGHT_250);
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

                // The container is made visible only from this callback, so after a failed load it
                // keeps whatever visibility the layout gave it.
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

    //********************************************* LoadInterstitial Ad*****************************************************************************************************************************

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd (this, getResources().getString(R.string.add_interstitial_id));

        // Create the interstitial listener
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // On dismissal another load is requested, then the list opens; when the ad was shown,
            // this is where navigation happens instead of in onClick.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
                startActivity(videoListIntent);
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

    //********************************************* Override Methods *********************************************************************************************************************

    @Override
    public void onBackPressed() {
        // Exits only if this press comes within 2000 ms of the last one. Example: a press at 10000
        // ms shows the snackbar; a press at 11500 ms exits since 12000 > 11500, while one at 12500
        // ms shows the snackbar again.
        if ((lastBackPressTime + 2000) > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            // rootLayout is assigned in onCreate, so the snackbar always has a view to attach to
            // once back can be pressed.
            Snackbar.make(rootLayout, getString(R.string.txt_press_again_to_exit), Snackbar.LENGTH_LONG).show();
        }
        // Updated on every press, so a slow second press restarts the two-second window rather
        // than exiting.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_dance_list:
                // After show() the break skips startActivity, and the list opens from
                // onInterstitialDismissed instead. With ads off or no ad loaded yet, the list
                // opens at once.
                if (adsEnabled && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    break;
                }
                startActivity(videoListIntent);
                break;

            case R.id.linear_rate_app:
                AppUtils.rateApp(this);
                break;

            case R.id.linear_share_app:
                AppUtils.shareApp(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize the Audience Network SDK.
        AudienceNetworkAds.initialize(this);
        // The layout must be set before the findViewById calls below and in loadBannerAd, which
        // would otherwise find no views.
        setContentView(R.layout.activity_home);

        //*****************  Permission Requesters *****************************************************************************************

        preferences = new AppPreferences(this);
        adsEnabled = preferences.isAdsEnabled();
        // Each permission is requested only when not yet granted, and onCreate carries on setting
        // up views in the same call.
        if (!PermissionChecker.isGranted(this, AppUtils.PERMISSION_PRIMARY))
            PermissionRequester.requestPermission(this);
        if (!PermissionChecker.isGranted(this, AppUtils.PERMISSION_STORAGE))
            StoragePermissionRequester.requestStoragePermission(this);

        //*****************  Initialize Views *****************************************************************************************
        rootLayout = (RelativeLayout) findViewById(R.id.relative_home_main);
        videoListButton = (LinearLayout) findViewById(R.id.linear_dance_list);
        shareAppButton = (LinearLayout) findViewById(R.id.linear_share_app);
        rateAppButton = (LinearLayout) findViewById(R.id.linear_rate_app);
        videoListIntent = new Intent(this, MainActivity.class);
        loadBannerAd();
        loadInterstitialAd();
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
    protected void onResume() {
        super.onResume();
        // Listeners are attached on each resume rather than in onCreate, so the areas respond only
        // after the first onResume; setting the same listener again changes nothing.
        videoListButton.setOnClickListener(this);
        shareAppButton.setOnClickListener(this);
        rateAppButton.setOnClickListener(this);
    }
}
