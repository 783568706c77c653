/*
 * Collects network and window helpers: a connectivity check, a blocking HTTP GET that reads the
 * whole body as UTF-8, and the right-to-left window switch. Only setupWindow needs the Context
 * held by an instance; the other two are static.
 */
package com.galnera.hollywoodmovieshindibest.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;

import com.galnera.hollywoodmovieshindibest.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkHelper {
    private final Context context;

    public NetworkHelper(Context context) {
        this.context = context;
    }

    /** Lays the window out right to left when R.string.isRTL is "true", else leaves it. */
    public void setupWindow(Window window) {
        // The resource is compared exactly, so any other value, such as "false" or "TRUE", leaves
        // the direction unchanged.
        if (context.getString(R.string.isRTL).equals("true"))
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which counts as unavailable.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** An HTTP GET of the address: the body, or null when the request fails. Call it off the main thread. */
    public static String fetchUrl(String address) {
        try {
            // The cast needs an http or https address, for which URL opens an HttpURLConnection.
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            // For a status of 400 or more getInputStream throws IOException, so an error answer
            // also returns null rather than its body.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; )
                    body.write(buffer, 0, n);
                // The whole body is decoded at once, so a multibyte character split across two
                // reads stays intact.
                return body.toString("UTF-8");
            } finally {
                // Runs after the stream closes, whether reading succeeded or threw.
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
