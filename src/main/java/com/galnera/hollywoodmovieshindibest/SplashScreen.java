package com.galnera.hollywoodmovieshindibest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.galnera.hollywoodmovieshindibest.prefs.AppPreferences;

/*
 * This activity is used before open the main application (This make like wake up)
 */
public class SplashScreen extends Activity
{
    AppPreferences prefs;
    Intent homeIntent;

    /*
     * Whether ads are enabled, read from AppPreferences.
     */
    Boolean adsEnabled = false;

    //we are showing splash screen for 3 seconds
    long delayMillis = 3000;
    Handler splashHandler = new Handler();

    InterstitialAd interstitialAd;

    /*
     * onBackPressed We are overriding because we don't want to user to go back.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
        setContentView(R.layout.activity_splash);

        prefs = new AppPreferences(getApplicationContext());

        adsEnabled = prefs.isAdsEnabled();
        homeIntent = new Intent(getApplicationContext(), HomeActivity.class);

        // The load starts before the 3 second wait, so the ad has that time to become ready before
        // the check below.
        loadInterstitial();

        if(adsEnabled) {
            // After delayMillis (3000 ms), the ad is shown only if it has finished loading.
            // Otherwise the user goes straight to the home screen.
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Show the ad if it is loaded
                    if(interstitialAd.isAdLoaded())
                    {
                        // This path does not navigate. Home is opened by onInterstitialDismissed
                        // when the user closes the ad.
                        interstitialAd.show();
                    }
                    else
                    {
                        //Not loaded, go straight to the home screen
                        startActivity(homeIntent);
                        finish();
                    }
                }
            }, delayMillis);
        }
        else
        {
            // With ads disabled there is no delay, and home opens at once.
            openHome();
        }
    }

    private void openHome()
    {
        startActivity(homeIntent);
        finish();
    }

    private void loadInterstitial()
    {

        // Any earlier ad is destroyed before it is replaced, so only one InterstitialAd is held
        // and released in onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.add_interstitial_id));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAd.loadAd();
                startActivity(homeIntent);
                finish();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad != interstitialAd) {
                    return;
                }
                System.out.println("sid_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad != interstitialAd) {
                    return;
                }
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

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }

    @Override
    public void onDestroy() {
        // The pending wait is cancelled, and the ad is released with the activity and the field is
        // cleared so the destroyed instance is not reused.
        splashHandler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

}
