/*
 * Reports AdMob interstitial callbacks to AdMob.NotifyEvent with ad type 1: 0 when loaded, 1 when
 * opened, 2 on error with the network's code, 3 when clicked and 4 when closed. Opening counts as
 * the view event and closing as the finished event.
 */
package com.solsatra.PublishingSDK;

import com.google.android.gms.ads.AdListener;

/**
 * Turns AdMob interstitial callbacks into interstitial events (ad type 1).
 */
class InterstitialAdMobListener extends AdListener
{
    @Override
    public void onAdLoaded()
    {
        JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdLoaded", "Notify Event ADS_LOADED");
        AdMob.NotifyEvent(1, 0);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        JavaUtils.AdsManagerLogError("InterstitialAdMobListener.java", "onAdFailedToLoad", "Ad failed to load with error code " + errorCode);
        JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdFailedToLoad", "Notify Event ADS_ERROR");
        // In this listener only a failure passes a code, as the third argument.
        AdMob.NotifyEvent(1, 2, errorCode);
    }

    @Override
    public void onAdOpened()
    {
        JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdOpened", "Notify Event ADS_VIEW");
        // The view event comes when the ad opens, not when it loads; a load sends only event 0.
        AdMob.NotifyEvent(1, 1);
    }

    @Override
    public void onAdClicked()
    {
        JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdClicked", "Notify Event ADS_CLICKED");
        AdMob.NotifyEvent(1, 3);
    }

    @Override
    public void onAdClosed()
    {
        JavaUtils.AdsManagerLogInfo("InterstitialAdMobListener.java", "onAdClosed", "Notify Event ADS_FINISHED");
        AdMob.NotifyEvent(1, 4);
    }
}
