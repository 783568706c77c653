/*
 * Holds the one address from which the other-apps list is requested.
 */
package com.galnera.hollywoodmovieshindibest.config;

public class AppsApiConfig {
    /** The other-apps list, on the video server's host. */
    public static final String API_URL = "http://videos.example/other_apps.php";
}
