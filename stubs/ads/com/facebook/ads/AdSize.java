/* Stand-in for the Audience Network ad SDK, which is not served here: no ad ever fills. */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
