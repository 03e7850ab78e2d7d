/*
 * Stand-in for the Audience Network SDK, which is not served here: any ad.
 */
package com.facebook.ads;

public interface Ad
{
    void loadAd();

    void destroy();
}
