/*
 * Loads and shows AdMob interstitials on the UI thread by posting the work to
 * AdsManager.parentViewGroup. Each load replaces the single static interstitialAd with a new ad
 * bound to the main activity, with its own listener and the consent extras. ShowInterstitial then
 * shows whichever ad was created last. When parentViewGroup is null, both calls do nothing and
 * send no event.
 */
package com.solsatra.PublishingSDK;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class InterstitialAdMob
{
    public static InterstitialAd interstitialAd;
    
    public static void LoadInterstitial(final String location)
    {
        if (AdsManager.parentViewGroup != null) {
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    // Load an interstitial ad
                    JavaUtils.AdsManagerLogInfo("InterstitialAdMob.java ", "LoadInterstitial", " sdkLocation = (" + location + ")");
                    // A new ad object is made on every load, and the previous one is dropped
                    // without being shown.
                    interstitialAd = new InterstitialAd(AdsManager.mainActivity);
                    interstitialAd.setAdUnitId(location);
                    InterstitialAdMobListener listener = new InterstitialAdMobListener();
                    interstitialAd.setAdListener(listener);

                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, AdMob.GetConsentBoundle());

                    interstitialAd.loadAd(adRequestBuilder.build());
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
                    JavaUtils.AdsManagerLogInfo("InterstitialAdMob.java ", "ShowInterstitial", "");
                    // Nothing is shown when no load has run yet.
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    } else {
                        interstitialAd = null;
                    }
                }
            });
        }
    }
}
