/*
 * Asks for the storage-write permission under request code 2, unlike the network request's 1, so
 * the activity's result callback can tell them apart.
 */
package com.galnera.hollywoodmovieshindibest.prefs;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class StoragePermissionRequester {
    static final int REQUEST_CODE = 2;

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{AppUtils.PERMISSION_STORAGE}, REQUEST_CODE);
    }
}
