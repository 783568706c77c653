/* Stand-in for the Audience Network ad SDK, which is not served here: no ad ever fills. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }

    /** Every load ends here: the listener hears of no fill on the main thread, as an answer from the network would come. */
    static void reportNoFill(final Ad ad, final LoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config != null && config.listener != null)
                    config.listener.onError(ad, new AdError("No fill"));
            }
        });
    }
}
