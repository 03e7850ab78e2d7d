/*
 * Shows rewarded videos through the IronSource SDK and turns its listener callbacks into
 * IronSourceAds.NotifyEvent calls. ShowIncentivized stores the requested SDK and ads locations in
 * static fields. The callbacks carry no location of their own, so they report against whichever
 * locations were stored last. For that reason a show has to go through ShowIncentivized for its
 * callbacks to be tagged correctly, and overlapping shows would share one pair of locations. The
 * custom ID set beforehand goes into the user id sent with each show.
 */
package com.solsatra.PublishingSDK;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

class IncentivizedIronSource implements RewardedVideoListener{

    /**
     * Shared between the static show path and the instance callbacks; empty until the first
     * ShowIncentivized.
     */
    private static String s_currentSDKLocation = "";
    private static String s_currentAdsLocation = "";
    private static String s_customID = "";

    public static void SetCustomID(String customID)
    {
        s_customID = customID;
    }

    public static void ShowIncentivized(final String sdkLocation, final String adsLocation, final String uuid)
    {
        s_currentSDKLocation = sdkLocation;
        s_currentAdsLocation = adsLocation;

        // Availability and the placement cap are checked together, as in
        // CheckIncentivizedAdAvailable; failing either one reports an internal error and the event
        // logged as ADS_ERROR, without showing anything.
        if (IronSource.isRewardedVideoAvailable() && !IronSource.isRewardedVideoPlacementCapped(sdkLocation)) {
            JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "ShowIncentivized",
                    "sdkLocation = (" + sdkLocation + ")");

            // Example: custom id "c", location "L" and uuid "u" give sid "c|L|u". It is set as the
            // dynamic user id before the ad is shown.
            String sid = s_customID + "|" + adsLocation + "|" + uuid;
            JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "ShowIncentivized", "sid = (" + sid + ")");

            IronSource.setDynamicUserId(sid);
            JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "ShowIncetivized", "Notify Event ADS_REQUEST");
            // The event logged as ADS_REQUEST is sent before the show is queued.
            IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 5, 0, 0, "", s_currentAdsLocation);
			// showRewardedVideo is posted to the parent view's thread instead of being called from
			// the caller's thread.
			AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {
                    IronSource.showRewardedVideo(sdkLocation);
                }
            });
        }
        else
        {
            JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAdShowFailed",
                    "Ad not available for show");
            IronSourceAds.ReportInternalError(3, 11111);
            JavaUtils.AdsManagerLogError("IncentivizedIronSource.java", "onRewardedVideoAdShowFailed",
                "Notify Event ADS_ERROR");
            IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 2, 0, 0, "", s_currentAdsLocation);
        }
    }

    public static boolean CheckIncentivizedAdAvailable(String sdkLocation)
    {
        // The same test ShowIncentivized uses; it only adds a warning log when the result is
        // false.
        boolean rewarded = IronSource.isRewardedVideoAvailable() && !IronSource.isRewardedVideoPlacementCapped(sdkLocation);
        if (!rewarded) {
            JavaUtils.AdsManagerLogWarning("IncentivizedIronSource.java", "CheckIncentivizedAdAvailable",
                    "IronSource isRewardedVideoAvailable returned false for sdkLocation = (" + sdkLocation + ")");
        }
        return rewarded;
    }

    @Override
    public void onRewardedVideoAdOpened() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAdOpened", "Notify Event ADS_VIEW");
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 1, s_currentAdsLocation);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAdClosed", "Notify Event ADS_FINISHED");
        // A close sends only "finished"; the reward comes from onRewardedVideoAdRewarded.
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 4, s_currentAdsLocation);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean b) {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAvailabilityChanged",
                "IronSource Incentivized onRewardedVideoAvailabilityChanged " + b);
    }

    @Override
    public void onRewardedVideoAdStarted() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAdStarted", "");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAdEnded", "");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        JavaUtils.AdsManagerLogInfo("IncentivizedIronSource.java", "onRewardedVideoAdRewarded", "Notify Event ADS_REWARD");
        // Reported with the locations stored by the last ShowIncentivized; the placement argument
        // is not read.
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 6, 0, 0, "", s_currentAdsLocation);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        // A null error still sends the error event; only the internal error report and its
        // detailed log are skipped.
        if (error != null) {
            JavaUtils.AdsManagerLogError("IncentivizedIronSource.java", "onRewardedVideoAdShowFailed",
                    "Ad show failed with error code " + error.getErrorCode() + " and message " + error.getErrorMessage());
            IronSourceAds.ReportInternalError(3, error.getErrorCode());
        }
        JavaUtils.AdsManagerLogError("IncentivizedIronSource.java", "onRewardedVideoAdShowFailed",
                "Notify Event ADS_ERROR");
        IronSourceAds.NotifyEvent(3, s_currentSDKLocation, 2, 0, 0, "", s_currentAdsLocation);
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }
}
