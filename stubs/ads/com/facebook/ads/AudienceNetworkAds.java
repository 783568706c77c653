/* Stand-in for the Audience Network ad SDK, which is not served here: no ad ever fills. */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Empty here; the real SDK initializes itself.
     */
    public static void initialize(Context context) {
    }
}
