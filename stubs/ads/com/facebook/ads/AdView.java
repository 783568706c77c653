/* Stand-in for the Audience Network ad SDK, which is not served here: no ad ever fills. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** Empty, so it takes no room, as an ad view with no ad does. */
public class AdView extends FrameLayout implements Ad {
    /**
     * Ignores the placement ID and size, which the real SDK uses.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        AdError.reportNoFill(this, config);
    }

    @Override
    public void destroy() {
    }
}
