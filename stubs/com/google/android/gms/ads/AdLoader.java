/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: loads native ads for an ad
 * unit id.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader
{
    private final Builder builder;

    private AdLoader(Builder builder)
    {
        this.builder = builder;
    }

    public void loadAd(AdRequest request)
    {
        final Builder b = builder;
        // Every non-empty ad unit id is filled here, unlike the real SDK, where a load can fail
        // with no fill.
        AdRequest.load(b.adUnitId, b.adListener, () -> b.nativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(b.adUnitId)));
    }

    public static final class Builder
    {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId)
        {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener)
        {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            adListener = listener;
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(this);
        }
    }
}
