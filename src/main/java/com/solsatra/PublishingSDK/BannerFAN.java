/*
 * Loads, shows, moves and hides one FAN banner held in the static bannerView, which every method
 * shares. Each view change is posted to parentViewGroup so it runs on that view's UI thread. The
 * posted work checks bannerView again because a hide may have cleared it before the work runs.
 * Loading builds a fresh AdView with a new BannerFAN as its listener, and showing attaches the
 * view to the ads layout with the shared banner layout params. The listener callbacks report
 * loaded, error and clicked events to FAN.NotifyEvent with ad type 0.
 */
package com.solsatra.PublishingSDK;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Holds a single FAN banner in a static field, as BannerAdMob does for AdMob, and receives its
 * callbacks as banner events (ad type 0).
 */
class BannerFAN implements AdListener
{
    public static AdView bannerView;

    public static void LoadBanner(final String sdkLocation)
    {
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "LoadBanner", "sdkLocation = (" + sdkLocation + ")");
        AdsManager.parentViewGroup.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The previous banner is detached and destroyed first, so only one AdView is held
                // at a time.
                DistroyBanner();

                // The banner is 50 high on phones and 90 otherwise, as JavaUtils.isPhone decides.
                if (JavaUtils.isPhone)
                    bannerView = new AdView(AdsManager.mainActivity, sdkLocation, AdSize.BANNER_HEIGHT_50);
                else
                    bannerView = new AdView(AdsManager.mainActivity, sdkLocation, AdSize.BANNER_HEIGHT_90);

                bannerView.setAdListener(new BannerFAN());
                bannerView.loadAd();
            }
        });
    }

    public static void ShowBanner()
    {
        if (bannerView != null)
        {
            JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ShowBanner", "");
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (bannerView != null)
                    {
                        bannerView.setVisibility(View.VISIBLE);
                        JavaUtils.ApplyCorrection(bannerView);
                        // Detaching first lets a repeated ShowBanner add the same view again,
                        // because addView throws for a view that already has a parent.
                        JavaUtils.RemoveViewFromParent(bannerView);
                        AdsManager.relativeLayout.addView(bannerView, JavaUtils.bannerLayoutParams);
                        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ShowBanner", "Notify Event ADS_VIEW");
                        FAN.NotifyEvent(0, 1);
                    }
                }
            });
        }
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor)
    {
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "ChangeBanner", String.format("pos_x = (%d), pos_y = (%d), anchor = (%d)", pos_x, pos_y, anchor));
        // This runs even when no banner exists; only the relayout below needs one.
        JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
        if (bannerView != null)
        {
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (bannerView != null)
                    {
                        JavaUtils.ApplyCorrection(bannerView);
                        bannerView.setLayoutParams(JavaUtils.bannerLayoutParams);
                    }
                }
            });
        }
    }

    public static void HideBanner()
    {
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "HideBanner", "");
        if (bannerView != null)
        {
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public void run()
                {
                    DistroyBanner();
                }
            });
            // The finished event is sent at once, before the posted destroy has run on the UI
            // thread.
            JavaUtils.AdsManagerLog("BannerFAN.java", "HideBanner", "Notify Event ADS_FINISHED");
            FAN.NotifyEvent(0, 4);
        }
    }

    /**
     * Call only on the UI thread, because it detaches the view; it does nothing when no banner is
     * held.
     */
    public static void DistroyBanner()
    {
        if (bannerView != null)
        {
            JavaUtils.RemoveViewFromParent(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "onAdLoaded", "Notify Event ADS_LOADED");
        FAN.NotifyEvent(0, 0);
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
        // A null error is reported as code 0.
        int errorCode = error != null ? error.getErrorCode() : 0;
        JavaUtils.AdsManagerLogError("BannerFAN.java", "onError", "Ad failed to load with error code " + errorCode);
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "onError", "Notify Event ADS_ERROR");
        FAN.NotifyEvent(0, 2, errorCode);
    }

    @Override
    public void onAdClicked(Ad ad)
    {
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "onAdClicked", "Notify Event ADS_CLICKED");
        FAN.NotifyEvent(0, 3);
    }

    @Override
    public void onLoggingImpression(Ad ad)
    {
        // Impressions are only logged; no event is sent.
        JavaUtils.AdsManagerLogInfo("BannerFAN.java", "onLoggingImpression", "");
    }
}
