/*
 * Asks the user for the network-state permission; the answer reaches the activity's
 * onRequestPermissionsResult with request code 1.
 */
package com.galnera.hollywoodmovieshindibest.prefs;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class PermissionRequester {
    static final int REQUEST_CODE = 1;

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{AppUtils.PERMISSION_PRIMARY}, REQUEST_CODE);
    }
}
