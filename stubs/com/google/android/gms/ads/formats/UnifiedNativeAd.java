/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a loaded native ad, whose
 * texts name the ad unit it was loaded for.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd
{
    public interface OnUnifiedNativeAdLoadedListener
    {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String adUnitId;
    private boolean destroyed = false;

    public UnifiedNativeAd(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public String getHeadline()
    {
        return destroyed ? null : "Ad for " + adUnitId;
    }

    public String getBody()
    {
        return destroyed ? null : "Served for ad unit " + adUnitId;
    }

    public String getCallToAction()
    {
        return destroyed ? null : "Open";
    }

    public String getAdvertiser()
    {
        return destroyed ? null : "Advertiser of " + adUnitId;
    }

    public void destroy()
    {
        destroyed = true;
    }
}
