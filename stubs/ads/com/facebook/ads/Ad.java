/* Stand-in for the Audience Network ad SDK, which is not served here: no ad ever fills. */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
