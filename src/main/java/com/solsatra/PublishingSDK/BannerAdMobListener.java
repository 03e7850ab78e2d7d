/*
 * Forwards each AdMob banner callback to AdMob.NotifyEvent with ad type 0 and an event code
 * matching its log text: 0 when loaded, 2 on error and 3 when clicked.
 */
package com.solsatra.PublishingSDK;

import com.google.android.gms.ads.AdListener;

/**
 * Turns AdMob banner callbacks into banner events (ad type 0).
 */
class BannerAdMobListener extends AdListener
{
    @Override
    public void onAdLoaded()
    {
        JavaUtils.AdsManagerLogInfo("BannerAdMobListener.java", "onAdLoaded", "Notify Event ADS_LOADED");
        AdMob.NotifyEvent(0, 0);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        JavaUtils.AdsManagerLogError("BannerAdMobListener.java", "onAdFailedToLoad", "Ad failed to load with error code " + errorCode);
        JavaUtils.AdsManagerLogInfo("BannerAdMobListener.java", "onAdFailedToLoad", "Notify Event ADS_ERROR");
        // The AdMob error code goes as the third argument, so the host receives the network's own
        // failure reason.
        AdMob.NotifyEvent(0, 2, errorCode);
    }

    @Override
    public void onAdClicked()
    {
        JavaUtils.AdsManagerLogInfo("BannerAdMobListener.java", "onAdClicked", "Notify Event ADS_CLICKED");
        AdMob.NotifyEvent(0, 3);
    }
}
