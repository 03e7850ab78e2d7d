/*
 * Loads and shows FAN interstitials one at a time through the static interstitialAd, and posts all
 * work to parentViewGroup so it runs on that view's UI thread. Both entry points do nothing when
 * no ads layout has been set. Callbacks on a new InterstitialFAN for each load go to
 * FAN.NotifyEvent with ad type 1: 0 when loaded, 1 when displayed, 2 on error, 3 when clicked and
 * 4 when dismissed.
 */
package com.solsatra.PublishingSDK;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Holds a single static FAN interstitial, as InterstitialAdMob does for AdMob, and receives its
 * callbacks as interstitial events (ad type 1). Each LoadInterstitial replaces the previous one.
 */
class InterstitialFAN implements InterstitialAdListener
{
    public static InterstitialAd interstitialAd;

    public static void LoadInterstitial(final String location)
    {
        // Without an ads layout there is no view to post to, so the call is dropped and no event
        // is sent.
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "LoadInterstitial", "sdkLocation = (" + location + ")");
                    // The previous ad is destroyed before the field is replaced, so at most one ad
                    // is held.
                    if (interstitialAd != null) {
                        interstitialAd.destroy();
                    }
                    interstitialAd = new InterstitialAd(AdsManager.mainActivity, location);
                    interstitialAd.setAdListener(new InterstitialFAN());
                    interstitialAd.loadAd();
                }
            });
        }
    }

    public static void ShowInterstitial()
    {
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "ShowInterstitial", "");
                    // show answers false when nothing has finished loading.
                    if (interstitialAd == null || !interstitialAd.show()) {
                        JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "ShowInterstitial", "Notify Event ADS_ERROR");
                        // A show with nothing loaded is reported as an error with code 0, the same
                        // code that onError uses for a null error.
                        FAN.NotifyEvent(1, 2, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "onAdLoaded", "Notify Event ADS_LOADED");
        FAN.NotifyEvent(1, 0);
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
        // A null AdError is reported as code 0.
        int errorCode = error != null ? error.getErrorCode() : 0;
        JavaUtils.AdsManagerLogError("InterstitialFAN.java", "onError", "Ad failed with error code " + errorCode);
        JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "onError", "Notify Event ADS_ERROR");
        FAN.NotifyEvent(1, 2, errorCode);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "onInterstitialDisplayed", "Notify Event ADS_VIEW");
        // Displaying the ad sends the view event; onAdLoaded never sends it.
        FAN.NotifyEvent(1, 1);
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "onAdClicked", "Notify Event ADS_CLICKED");
        FAN.NotifyEvent(1, 3);
    }

    @Override
    public void onInterstitialDismissed(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "onInterstitialDismissed", "Notify Event ADS_FINISHED");
        // Dismissal ends the ad with event 4; the field keeps the used ad until the next load
        // replaces it.
        FAN.NotifyEvent(1, 4);
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("InterstitialFAN.java", "onLoggingImpression", "");
    }
}
