/*
 * Holds process-wide mutable state that screens pass to each other through static fields.
 */
package com.galnera.hollywoodmovieshindibest.util;

public class AppConstants {
    /** The id of the video that VideoDetailsActivity shows; the lists set it before opening it. */
    public static String videoId;
}
