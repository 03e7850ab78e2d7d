/*
 * Stand-in for the IronSource SDK, which is not served here. Nothing loads before init with a
 * non-empty app key; after it, every load is filled and no placement is capped. A rewarded video
 * is loaded at init and again after each one shown. API calls are reported to the log listener.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource
{
    private static final int ERROR_NOT_INITIALIZED = 508;
    private static final int ERROR_NO_ADS_TO_SHOW = 509;

    private static boolean s_initialized = false;
    private static boolean s_interstitialReady = false;
    private static boolean s_rewardedVideoAvailable = false;
    private static InterstitialListener s_interstitialListener;
    private static RewardedVideoListener s_rewardedVideoListener;
    private static LogListener s_logListener;

    private static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    private static void log(String message)
    {
        if (s_logListener != null)
            s_logListener.onLog(IronSourceLogger.IronSourceTag.API, message, 1);
    }

    private static IronSourceError notInitialized()
    {
        return new IronSourceError(ERROR_NOT_INITIALIZED, "init() was not called with an app key");
    }

    public static void setConsent(boolean consent)
    {
        log("setConsent(" + consent + ")");
    }

    public static void setInterstitialListener(InterstitialListener listener)
    {
        s_interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener)
    {
        s_rewardedVideoListener = listener;
    }

    public static void setLogListener(LogListener listener)
    {
        s_logListener = listener;
    }

    public static void setUserId(String userId)
    {
        log("setUserId(" + userId + ")");
    }

    public static boolean setDynamicUserId(String dynamicUserId)
    {
        log("setDynamicUserId(" + dynamicUserId + ")");
        return true;
    }

    public static void init(Activity activity, String appKey)
    {
        log("init(" + appKey + ")");
        // Init takes effect at once for any non-empty app key here, unlike the real SDK, which
        // initializes asynchronously.
        s_initialized = appKey != null && !appKey.isEmpty();
        s_interstitialReady = false;
        s_rewardedVideoAvailable = false;
        if (s_initialized)
            loadRewardedVideo();
    }

    private static void loadRewardedVideo()
    {
        post(() -> {
            s_rewardedVideoAvailable = true;
            s_rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static void onPause(Activity activity)
    {
        log("onPause");
    }

    public static void onResume(Activity activity)
    {
        log("onResume");
    }

    public static void loadInterstitial()
    {
        final InterstitialListener l = s_interstitialListener;
        post(() -> {
            if (!s_initialized)
            {
                l.onInterstitialAdLoadFailed(notInitialized());
                return;
            }
            // Once initialized, every interstitial load fills in this stub, unlike the real SDK,
            // where a load can fail with no fill.
            s_interstitialReady = true;
            l.onInterstitialAdReady();
        });
    }

    public static void showInterstitial(String placementName)
    {
        final InterstitialListener l = s_interstitialListener;
        final boolean ready = s_interstitialReady;
        s_interstitialReady = false;
        post(() -> {
            if (!ready)
            {
                l.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show"));
                return;
            }
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    public static boolean isRewardedVideoAvailable()
    {
        return s_rewardedVideoAvailable;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName)
    {
        // Rewarded placements are never capped in this stub, unlike the real SDK, which applies
        // the capping set for the placement.
        return false;
    }

    public static void showRewardedVideo(final String placementName)
    {
        final RewardedVideoListener l = s_rewardedVideoListener;
        final boolean available = s_rewardedVideoAvailable;
        s_rewardedVideoAvailable = false;
        post(() -> {
            if (!available)
            {
                l.onRewardedVideoAdShowFailed(new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show"));
                return;
            }
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            l.onRewardedVideoAdRewarded(new Placement(placementName));
            l.onRewardedVideoAdClosed();
            l.onRewardedVideoAvailabilityChanged(false);
            loadRewardedVideo();
        });
    }

    public static boolean isBannerPlacementCapped(String placementName)
    {
        // Banner placements are likewise never capped in this stub.
        return false;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, EBannerSize size)
    {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner, String placementName)
    {
        post(() -> {
            if (banner.isDestroyed())
                return;
            if (s_initialized)
                banner.getBannerListener().onBannerAdLoaded();
            else
                banner.getBannerListener().onBannerAdLoadFailed(notInitialized());
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner)
    {
        banner.destroy();
    }
}
