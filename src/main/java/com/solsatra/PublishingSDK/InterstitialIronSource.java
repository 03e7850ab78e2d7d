/*
 * Requests and shows IronSource interstitials and passes the SDK's interstitial callbacks to
 * native code as numbered events through IronSourceAds.NotifyEvent, always with ad type 1.
 * LoadInterstitial stores the SDK and ads locations in static fields, and the callbacks read them.
 * Events are therefore tagged with whatever the last load stored. ShowInterstitial does not update
 * those fields, so events during a show carry the locations of the load before it.
 */
package com.solsatra.PublishingSDK;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

class InterstitialIronSource implements InterstitialListener {
    /**
     * Static so that the listener instance registered by IronSourceAds and the static load call
     * share them; both are null until the first LoadInterstitial.
     */
    private static String m_currentSDKLocation;
    private static String m_currentAdsLocation;

    public static void LoadInterstitial(String SDKLocation, String AdsLocation) {
        m_currentSDKLocation = SDKLocation;
        m_currentAdsLocation = AdsLocation;

        JavaUtils.AdsManagerLog("InterstitialIronSource.java", "LoadInterstitial","Notify Event ADS_REQUEST");
        // The request event is sent before the SDK load starts, so native code sees it ahead of
        // any ready or failure callback that this load triggers.
        IronSourceAds.NotifyEvent(1, m_currentSDKLocation, 5, m_currentAdsLocation);
        IronSource.loadInterstitial();
    }

    public static void ShowInterstitial(String SDKLocation, final String AdsLocation) {
        // The SDK call is posted to the parent view group so it runs on that view's UI thread.
        // SDKLocation is passed as the placement name, and AdsLocation is not used here.
        AdsManager.parentViewGroup.post(new Runnable() {
            @Override
            public void run() {
                IronSource.showInterstitial(SDKLocation);
            }
        });
    }

    @Override
    public void onInterstitialAdClicked() {
        JavaUtils.AdsManagerLog("InterstitialIronSource.java", "onInterstitialAdClicked", " ronSource Interstitial was clicked.");
        IronSourceAds.NotifyEvent(1, m_currentSDKLocation, 3, m_currentAdsLocation);
    }

    @Override
    public void onInterstitialAdReady() {
        JavaUtils.AdsManagerLog("InterstitialIronSource.java ", " onInterstitialAdReady ", "IronSource Interstitial is ready.");
        IronSourceAds.NotifyEvent(1, m_currentSDKLocation, 0, m_currentAdsLocation);
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // A null error skips only the log line and the internal error report. The error event
        // below is still sent, with zero amount and number and an empty type string.
        if (error != null) {
            JavaUtils.AdsManagerLog("InterstitialIronSource.java ", " onInterstitialAdLoadFailed ","IronSource load failed with code " + error.getErrorCode() + ": " + error.getErrorMessage());
            IronSourceAds.ReportInternalError(1, error.getErrorCode());
        }

        JavaUtils.AdsManagerLogError("IncentivizedIronSource.java", "onInterstitialAdLoadFailed", "Notify Event ADS_ERROR");
        IronSourceAds.NotifyEvent(1, m_currentSDKLocation, 2, 0, 0, "", m_currentAdsLocation);
    }

    @Override
    public void onInterstitialAdOpened() {
        JavaUtils.AdsManagerLog("InterstitialIronSource.java ", " onInterstitialAdOpened ","IronSource Interstitial OPENED.");
        IronSourceAds.NotifyEvent(1, m_currentSDKLocation, 1, m_currentAdsLocation);
    }

    @Override
    public void onInterstitialAdClosed() {
        JavaUtils.AdsManagerLog("InterstitialIronSource.java ", " onInterstitialAdClosed ","IronSource Interstitial CLOSED.");
        IronSourceAds.NotifyEvent(1, m_currentSDKLocation, 4, m_currentAdsLocation);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        // Only logs; no event is forwarded to native code for this callback.
        JavaUtils.AdsManagerLog("InterstitialIronSource.java ", " onInterstitialAdShowSucceeded ","IronSource Interstitial Show Succeeded.");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {
        if(error != null) {
            JavaUtils.AdsManagerLog("InterstitialIronSource.java ", " onInterstitialAdShowFailed ", "IronSource show failed with code " + error.getErrorCode() + ": " + error.getErrorMessage());
            IronSourceAds.ReportInternalError(1, error.getErrorCode());
        }

        JavaUtils.AdsManagerLogError("IncentivizedIronSource.java", "onInterstitialAdShowFailed", "Notify Event ADS_ERROR");
        IronSourceAds.NotifyEvent(1, m_currentSDKLocation, 2, 0, 0, "", m_currentAdsLocation);
    }
}
