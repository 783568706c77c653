/*
 * Groups static helpers for store links, sharing and one app-wide progress dialog, plus the
 * permission names the requesters ask for. Store actions first try the store app's market: address
 * and fall back to the web page with the same package id. The progress dialog lives in a static
 * field, so showProgress and dismissProgress must pair up across screens, and only the newest
 * dialog can be dismissed.
 */
package com.galnera.hollywoodmovieshindibest.prefs;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galnera.hollywoodmovieshindibest.R;

public class AppUtils {
    /** What the network check needs. */
    public static final String PERMISSION_PRIMARY = Manifest.permission.ACCESS_NETWORK_STATE;
    public static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Prefix joined to a package name, used both as the web fallback and in the shared text.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private static ProgressDialog progressDialog;

    public static void rateApp(Activity activity) {
        // Rates this app by opening the store page of its own package.
        openStorePage(activity, activity.getPackageName());
    }

    /** The store app's page of the package, or its web page where no store app answers. */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + packageName)));
        }
    }

    /** Sends the app's name and store link as text through a chooser. */
    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text is the app name, a line break and the web store address, so it opens on devices
        // without the store app too.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + STORE_PAGE + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_app)));
    }

    /** Shows one progress dialog, in place of any shown before. */
    public static void showProgress(Context context, String message) {
        // Dismissing first keeps a second call from leaving the earlier dialog on screen with
        // nothing left to close it.
        dismissProgress();
        progressDialog = ProgressDialog.show(context, null, message);
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so a second dismiss, or one with no dialog shown, does nothing.
            progressDialog = null;
        }
    }
}
