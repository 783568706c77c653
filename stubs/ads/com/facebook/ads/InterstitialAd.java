/* Stand-in for the Audience Network ad SDK, which is not served here: no ad ever fills. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private LoadAdConfig lastConfig;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        lastConfig = config;
        AdError.reportNoFill(this, config);
    }

    /** Loads again with the listener of the last load. */
    public void loadAd() {
        loadAd(lastConfig);
    }

    /** Never true: no ad fills. */
    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false here; the real SDK shows a loaded ad.
     */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
    }
}
