/*
 * Connects the IronSource SDK to the app and offers static entry points that forward interstitial,
 * rewarded and banner calls to their per-format classes. Configure must run first. It sets
 * consent, creates the per-format objects, registers the interstitial and rewarded ones and a log
 * listener, and sets the user id. Only then does it call IronSource.init with the main activity.
 * Events and error codes go back to native code through the JNI methods at the end.
 */
package com.solsatra.PublishingSDK;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;

class IronSourceAds {
    /**
     * Assigned by Configure and null until it runs; the banner object is created there but not
     * registered as an SDK listener.
     */
    public static IncentivizedIronSource incentivizedIS;
    public static InterstitialIronSource interstitialIS;
    public static BannerIronSource bannerIS;

    static public void Configure( final String appId, String customID, boolean GDPRConsent) {
        JavaUtils.AdsManagerLogInfo("IronSourceAds.java ", "Configure", "appID = (" + appId + "), customId = (" + customID + ")");

        IronSource.setConsent(GDPRConsent);
        JavaUtils.AdsManagerLogInfo("IronSourceAds.java ", "Configure", "IronSource SDK is now informed about the user's choice regarding personalized ads. User consent = " + GDPRConsent);

        interstitialIS = new InterstitialIronSource();
        incentivizedIS = new IncentivizedIronSource();
        bannerIS = new BannerIronSource();

        IronSource.setInterstitialListener(interstitialIS);
        IronSource.setRewardedVideoListener(incentivizedIS);

        // Sends every IronSource log message to the info log, whatever its tag or level.
        LogListener logListener = new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag tag, String message, int level) {
                JavaUtils.AdsManagerLogInfo("IronSourceAds.java ", "IronSourceInternalLog ", message);
            }
        };

        IronSource.setLogListener(logListener);
        IronSource.setUserId(customID);

        // The custom id given to IronSource as the user id is also passed to the rewarded class.
        IncentivizedIronSource.SetCustomID(customID);

        // Runs last, so consent, listeners, log listener and user id are already in place when the
        // SDK starts.
        IronSource.init(AdsManager.mainActivity,appId);
    }

    static public void ShowIncentivized(String SDK_Location, String Ads_Location, String uuid){

        IncentivizedIronSource.ShowIncentivized(SDK_Location, Ads_Location, uuid);
    }

    static public boolean CheckIncentivizedAdAvailable(String SDK_Location){
        return IncentivizedIronSource.CheckIncentivizedAdAvailable(SDK_Location);
    }

    static public void LoadBanner(String SDK_Location, String Ads_Location){

        BannerIronSource.LoadBanner(SDK_Location, Ads_Location);
    }

    static public void ShowBanner(String SDK_Location, String Ads_Location, int position_x, int position_y, int anchor){
        // Stores the position and anchor and rebuilds the banner layout params before the banner
        // show call.
        JavaUtils.SetBannerPositionAndAnchor(position_x, position_y, anchor);
        BannerIronSource.ShowBanner(SDK_Location, Ads_Location);
    }

    static public void ChangeBanner(int position_x, int position_y, int anchor){
        BannerIronSource.ChangeBanner(position_x, position_y, anchor);
    }

    static public void HideBanner(){
        BannerIronSource.HideBanner();
    }

    static public void LoadInterstitial(String SDK_Location, String Ads_Location) {
        InterstitialIronSource.LoadInterstitial(SDK_Location, Ads_Location);
    }

    static public void ShowInterstitial(String SDK_Location, String Ads_Location) {
        InterstitialIronSource.ShowInterstitial(SDK_Location, Ads_Location);
    }

    /**
     * Unlike the other members these are instance methods; they pass the activity's pause and
     * resume on to IronSource.
     */
    public void Pause() {
        IronSource.onPause(AdsManager.mainActivity);
    }

    public void Resume() {
        IronSource.onResume(AdsManager.mainActivity);
    }

    public static void NotifyEvent(int adType, String SDK_Location, int event, String Ads_Location)
    {
        // The short form fills amount and number with 0 and type with a single space. The failure
        // paths call the long form with an empty string instead.
        IronSourceNotifyEvent(adType, SDK_Location, event, 0,0, " ", Ads_Location);
    }

    public static void NotifyEvent(int adType, String SDK_Location, int event, int amount, int number, String type, String Ads_Location)
    {
        IronSourceNotifyEvent(adType, SDK_Location, event, amount, number, type, Ads_Location);
    }

    /**
     * Both are implemented in native code and bound through JNI, so the native library must be
     * loaded before the first call.
     */
    private static native void IronSourceNotifyEvent(int adType, String SDK_Location, int event, int amount, int number, String type, String Ads_Location);
    public static native void ReportInternalError(int adType, int errorCode);
}
