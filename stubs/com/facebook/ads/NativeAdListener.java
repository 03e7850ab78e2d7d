/*
 * Stand-in for the Audience Network SDK, which is not served here: native ad callbacks.
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener
{
    void onMediaDownloaded(Ad ad);
}
