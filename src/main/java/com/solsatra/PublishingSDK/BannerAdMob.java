/*
 * Manages one AdMob banner held in a static field. LoadBanner replaces any existing banner with a
 * new AdView and requests an ad. ShowBanner attaches it to AdsManager.relativeLayout, ChangeBanner
 * moves it, and HideBanner destroys it. Most view work is posted to AdsManager.parentViewGroup,
 * and each posted task checks bannerView again, because it may have changed between posting and
 * running. Show, hide and show-failure events go to native code through AdMob.NotifyEvent with ad
 * type 0.
 */
package com.solsatra.PublishingSDK;

import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class BannerAdMob
{
    /**
     * Null means no banner exists. It is assigned in LoadBanner's posted task and cleared by
     * DistroyBanner.
     */
    public static AdView bannerView;

    public static void LoadBanner(final String sdkLocation)
    {
        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "LoadBanner","sdkLocation = (" + sdkLocation + ")");
        AdsManager.parentViewGroup.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Destroying first keeps at most one AdView alive. A new load drops the previous
                // banner even if it is on screen.
                DistroyBanner();
                bannerView = new AdView(AdsManager.mainActivity);
                bannerView.setAdUnitId(sdkLocation);

                // Phones get the BANNER size, and every other device gets LEADERBOARD.
                if(JavaUtils.isPhone)
                    bannerView.setAdSize(AdSize.BANNER);
                else
                    bannerView.setAdSize(AdSize.LEADERBOARD);

                BannerAdMobListener bannerAdMobListener = new BannerAdMobListener();
                bannerView.setAdListener(bannerAdMobListener);
                // The consent extras make the request non-personalised when the user has not
                // consented.
                AdRequest.Builder builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdMob.GetConsentBoundle());

                // Loading does not attach the view. The banner appears only when ShowBanner adds
                // it to the layout.
                bannerView.loadAd(builder.build());
            }
        });
    }

    public static void ShowBanner()
    {
        // The outer check skips posting when no banner exists. The inner check covers a banner
        // destroyed before the task runs.
        if (bannerView != null)
        {
            JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner","");
            AdsManager.parentViewGroup.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (bannerView != null) {
                        bannerView.setVisibility(View.VISIBLE);
                        JavaUtils.ApplyCorrection(bannerView);
                        // The view is detached from any current parent first, because Android
                        // throws IllegalStateException when a view that already has a parent is
                        // added again.
                        JavaUtils.RemoveViewFromParent(bannerView);
                        AdsManager.relativeLayout.addView(bannerView,JavaUtils.bannerLayoutParams);
                        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner","Notify Event ADS_VIEW");
                        // The view event is sent only after the banner has been added to the
                        // layout.
                        AdMob.NotifyEvent(0, 1);
                    }
                    else
                    {
                        JavaUtils.AdsManagerLogError("BannerAdMob.java", "ShowBanner", "Banner view is null");
                        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ShowBanner", "Notify Event " + "ADS_ERROR");
                        AdMob.NotifyEvent(0, 2, 0);
                    }
                }
            });
        }
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor)
    {
        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "ChangeBanner",String.format("pos_x = (%d), pos_y = (%d), anchor = (%d)", pos_x, pos_y, anchor));
        // The position is recorded even when no banner exists yet. The layout is updated only if a
        // banner is present.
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
        JavaUtils.AdsManagerLogInfo("BannerAdMob.java", "HideBanner","");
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
            JavaUtils.AdsManagerLog("BannerAdMob.java ", " HideBanner ","Notify Event ADS_FINISHED");
            // This runs on the caller's thread, so the finished event is sent before the posted
            // destroy has run.
            AdMob.NotifyEvent(0, 4);
        }
    }

    /**
     * Touches the view, so it must run on the UI thread; the callers in this class call it from
     * posted tasks. It does nothing when no banner exists.
     */
    public static void DistroyBanner()
    {
        if (bannerView != null)
        {
            bannerView.setVisibility(View.GONE);
            JavaUtils.RemoveViewFromParent(bannerView);
            bannerView.destroy();
            bannerView = null;
        }
    }
}
