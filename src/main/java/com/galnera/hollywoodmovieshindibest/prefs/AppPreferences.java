/*
 * Wraps the private app_preferences store that holds the ads switch; whatever writes the switch
 * must use the same file and key names.
 */
package com.galnera.hollywoodmovieshindibest.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Opened once per instance; every read goes to this same store.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /** The ads switch, on unless the preference says otherwise. */
    public boolean isAdsEnabled() {
        return preferences.getBoolean("ads_enabled", true);
    }
}
