/*
 * Static front for AdMob banner, interstitial and native ads: each call is handed to BannerAdMob,
 * InterstitialAdMob or NativeAdMob, and ad events go to native code through JNI. Configure stores
 * the consent flag, and GetConsentBoundle turns it into the extras that the loaders attach to each
 * ad request. Each Load method reports a request event as soon as it has handed off the load. The
 * three NotifyEvent overloads use a zero error code and an empty location when these are left out.
 */
package com.solsatra.PublishingSDK;

import android.os.Bundle;

class AdMob
{
    /**
     * Shared by all ad formats. It starts false, so until Configure is called, every Bundle from
     * GetConsentBoundle marks requests as non-personalised.
     */
    public static boolean s_userConsent = false;

    public static void Configure(boolean userConsent)
    {
        JavaUtils.AdsManagerLogInfo("AdMob.java", "Configure", "AdMob SDK is now informed about the user's choice regarding personalized ads. User consent = " + userConsent);

        s_userConsent = userConsent;
    }

    public static void ShowBanner(int x, int y, int anchor)
    {
        // The position and anchor are recorded before BannerAdMob.ShowBanner adds the banner to
        // the layout.
        JavaUtils.SetBannerPositionAndAnchor(x, y, anchor);
        BannerAdMob.ShowBanner();
    }

    public static void LoadBanner(String sdkLocation)
    {
        BannerAdMob.LoadBanner(sdkLocation);
        JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadBanner","Notify Event ADS_REQUEST");
        // The event is sent once the load has been posted, not when an ad arrives, because
        // BannerAdMob.LoadBanner only queues its work on the UI thread. Ad type 0 is used for
        // every banner event in these files.
        NotifyEvent(0, 5);
    }

    public static void ChangeBanner(int pos_x, int pos_y, int anchor)
    {
        BannerAdMob.ChangeBanner(pos_x, pos_y, anchor);
    }

    public static void LoadInterstitial(String sdkLocation)
    {
        InterstitialAdMob.LoadInterstitial(sdkLocation);
        JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadInterstitial","Notify Event ADS_REQUEST");
        // Ad type 1 marks the interstitial request.
        NotifyEvent(1, 5);
    }

    public static void ShowInterstitial()
    {
        InterstitialAdMob.ShowInterstitial();
    }

    public static void LoadNative(String sdkLocation, String adsLocation)
    {
        NativeAdMob.LoadNative(sdkLocation, adsLocation);
        JavaUtils.AdsManagerLogInfo("AdMob.java", "LoadNative","Notify Event ADS_REQUEST");
        // Ad type 2 marks the native request.
        NotifyEvent(2, 5);
    }

    public static void ShowNative(int size_x, int size_y, int pos_x, int pos_y, String layoutName)
    {
        NativeAdMob.ShowNative(size_x, size_y, pos_x, pos_y, layoutName);
    }

    public static void ChangeNative(int pos_x, int pos_y)
    {
        NativeAdMob.ChangeNative(pos_x, pos_y);
    }

    public static void HideBanner()
    {
        BannerAdMob.HideBanner();
    }

    public static void HideNative()
    {
        NativeAdMob.HideNative();
    }

    public static void NotifyEvent(int adType, int eventType, int errorCode)
    {
        AdMobNotifyEvent(adType, eventType, errorCode, "");
    }

    /**
     * Short form for events without an error: the error code is 0 and the location is an empty
     * string.
     */
    public static void NotifyEvent(int adType, int eventType)
    {
        AdMobNotifyEvent(adType, eventType, 0, "");
    }

    public static void NotifyEvent(int adType, int eventType, int errorCode, String adsLocation)
    {
        AdMobNotifyEvent(adType, eventType, errorCode, adsLocation);
    }

    /**
     * Both methods are implemented in native code, so the native library must be loaded before
     * either is called, or the JVM throws UnsatisfiedLinkError.
     */
    public static native void ReportInternalError(int errorType, int errorCode);
    public static native void AdMobNotifyEvent(int adType, int eventType, int errorCode, String adsLocation);

    /**
     * Each call builds a new Bundle, so a later Configure call affects only requests built after
     * it. When the user has consented, the Bundle is returned empty.
     */
    public static Bundle GetConsentBoundle()
    {
        Bundle extras = new Bundle();


        //No personalised ads will be requested if s_userConsent is false
        if(s_userConsent == false)
        {
            extras.putString("npa", "1");
        }

        return extras;
    }
}
