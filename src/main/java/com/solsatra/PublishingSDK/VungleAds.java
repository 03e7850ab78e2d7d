/*
 * Connects the Vungle ad SDK to a native layer: static entry points configure the SDK and load and
 * show incentivized ads (adType 3) and interstitials (adType 1), and one instance, registered as
 * both init and event listener, turns SDK callbacks into native events. Configure must come first;
 * it posts initialization to the UI thread, so s_vunglePub stays null until that task runs. The
 * load methods fill a static map from placement id to LocationStruct, and the callbacks, which
 * receive only the placement id, use it to recover the ads location and ad type. Every outcome
 * reaches native code through NotifyEvent as a numeric event code, which the neighbouring log
 * lines name (0 loaded, 1 view, 2 error, 3 clicked, 4 finished, 5 request, 6 reward, 8 load
 * failed, 102 configured).
 */
package com.solsatra.PublishingSDK;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

/**
 * All state is static, so the static entry points and the SDK callbacks on the single listener
 * instance share the same SDK handle, user id and location map.
 */
class VungleAds implements VungleAdEventListener, VungleInitListener{
	
	/**
	 * Null until Configure's posted task runs; the show methods reach it only through
	 * CheckAdAvailable, which returns false while it is null.
	 */
	static VunglePub s_vunglePub;
	static VungleAds s_vungle;
	// Identifier used to track incentivized ads per user
	static String s_userId;

    /**
     * The constructor replaces this map, so entries added by loads before Configure's task runs
     * are discarded.
     */
    static HashMap<String, LocationStruct> SDKLocationToLocationMap = new HashMap<String, LocationStruct>();

	public static void Configure( final String appID, final String zoneIDs, final String customId,boolean userConsent) {
        JavaUtils.AdsManagerLogInfo("VungleAds.java", "Configure", "appID = (" + appID + "), zoneIDs = (" + zoneIDs + "), customId = (" + customId + ")");

		String delims = " ";
		// Zone ids are separated by single spaces, e.g. "zoneA zoneB" gives {"zoneA", "zoneB"};
		// two spaces in a row yield an empty token between them.
		final String[] tokenizedZoneIDs = zoneIDs.split(delims);

        // With no parent view group nothing is configured and nothing is logged, not even the
        // version line.
        if (AdsManager.parentViewGroup != null) {
            // post queues the Runnable on the view's UI thread, so Configure returns before the
            // SDK is initialized.
            AdsManager.parentViewGroup.post(new Runnable() {
                @Override
                public void run() {

					if(AdsManager.mainActivity != null)
					{
                        // retrieve the single and only instance of VunglePub
						s_vunglePub = VunglePub.getInstance();
						// instantiate VungleAds, our VunglePub-to-AdsManager glue class
						s_vungle = new VungleAds();

                        // initialize the Vungle ad library
						s_vunglePub.init(AdsManager.mainActivity, appID, tokenizedZoneIDs, s_vungle);

						// ensure we have removed any previous event listeners, then add the new event listener
						s_vunglePub.clearAndSetEventListeners(s_vungle);

						// set the incentivized user id
						s_userId = customId;
						
                    }
                    else {
                        JavaUtils.AdsManagerLogError("VungleAds.java", "Configure", "MainActivity is null. VungleAds SDK will not get configured");
					}
				}
			});
			
    		// Logged right after posting, before the posted initialization has run.
    		JavaUtils.AdsManagerLogInfo("VungleAds.java", "Configure", "VungleAds SDK version " + VunglePub.VERSION);

		}
	}
	
	/**
	 * Registers the placement as incentivized before touching the SDK, so the callbacks can
	 * resolve it even when the load itself does nothing; a playable ad is reported as loaded at
	 * once rather than loaded again.
	 */
	public static void LoadIncentivized(final String sdkLocation, final String adsLocation) {

        // Until Configure's posted task has run there is no VunglePub, so a load only logs an
        // error.
        if(SDKLocationToLocationMap.containsKey(sdkLocation))
        {
            // Only a type mismatch warns; a second incentivized location on the same placement
            // replaces the earlier adsLocation without a warning.
            if(SDKLocationToLocationMap.get(sdkLocation).adType != 3)
            {
                JavaUtils.AdsManagerLogWarning("VungleAds.java", "LoadIncentivized", "Placement id " + sdkLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
            }
        }
        // This always overwrites the entry, so a placement used by both types reports callbacks
        // as the type loaded last.
        LocationStruct loc = new LocationStruct(adsLocation, sdkLocation, 3);
        SDKLocationToLocationMap.put(sdkLocation,loc);

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadIncentivized", "adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");

        if(s_vunglePub != null)
        {
            if(CheckAdAvailable(sdkLocation))
            {
                JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadIncentivized", "Ad is already loaded");
                JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadIncentivized", "Notify Event ADS_LOADED");

                // Event 0 (ADS_LOADED) with no error and no reward, sent directly because no load
                // is requested.
                NotifyEvent(3, sdkLocation, 0, 0, 0, "", adsLocation);
            }
            else
            {
                // The outcome arrives later through onAdAvailabilityUpdate, which looks up this
                // placement in the map.
                s_vunglePub.loadAd(sdkLocation);
            }
        }
        else
        {
            JavaUtils.AdsManagerLogError("VungleAds.java", "LoadIncentivized", "VungleAds instance is null");
        }
	}
	
	/**
	 * Always sends event 5 (ADS_REQUEST) first; after that the caller gets either event 2
	 * (ADS_ERROR) here or the SDK callbacks for the play.
	 */
	public static void ShowIncentivized(final String sdkLocation, final String adsLocation, final String uuid) {

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "sdkLocation = (" + sdkLocation + "), adsLocation = (" + adsLocation + "), uuid = (" + uuid + ")");

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "Notify Event ADS_REQUEST");

        NotifyEvent(3, sdkLocation, 5, adsLocation);
		
		if(CheckAdAvailable(sdkLocation))
		{
			// The reward user id joins three fields with "|", e.g. user "u1", location "main",
			// uuid "abc" give "u1|main|abc".
			String sid = s_userId + "|" + adsLocation + "|" + uuid;
			JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "sid = (" + sid + ")");

			AdConfig overrideConfig = s_vunglePub.getGlobalAdConfig();
			overrideConfig.setIncentivizedUserId(sid);
			s_vunglePub.playAd(sdkLocation, overrideConfig);
		}
		else
		{

            JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "CheckAdAvailable returned false");
            JavaUtils.AdsManagerLogError("VungleAds.java", "ShowIncentivized", "Notify Event ADS_ERROR");

            NotifyEvent(3, sdkLocation, 2, adsLocation);
		}
	}

    /**
     * Used by both the load and the show paths; it returns false without a warning when the SDK is
     * not initialized, and otherwise returns isAdPlayable's result, warning when that is false.
     */
    public static boolean CheckAdAvailable(final String sdkLocation)
    {
        boolean result = false;

        if(s_vunglePub != null)
        {
            result = s_vunglePub.isAdPlayable(sdkLocation);
            if(!result)
            {
                JavaUtils.AdsManagerLogWarning("VungleAds.java", "CheckAdAvailable", "VunglePub isAdPlayable returned false for sdkLocation = (" + sdkLocation + ")");
            }
        }

        return result;
    }
	
	/**
	 * Same flow as LoadIncentivized, but records the placement with adType 1.
	 */
	public static void LoadInterstitial(final String sdkLocation, final String adsLocation) {

        if(SDKLocationToLocationMap.containsKey(sdkLocation))
        {
            if(SDKLocationToLocationMap.get(sdkLocation).adType != 1)
            {
                JavaUtils.AdsManagerLogWarning("VungleAds.java", "LoadInterstitial", "Placement id " + sdkLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
            }
        }
        // As for incentivized ads, a later load replaces the entry, so the latest location wins.
        LocationStruct loc = new LocationStruct(adsLocation, sdkLocation, 1);
        SDKLocationToLocationMap.put(sdkLocation,loc);

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadInterstitial", "adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");

        if(s_vunglePub != null)
        {
            if(CheckAdAvailable(sdkLocation))
            {
                JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadInterstitial", "Ad is already loaded");
                JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadInterstitial", "Notify Event ADS_LOADED");

                // Event 0 (ADS_LOADED) for an interstitial that is already playable.
                NotifyEvent(1, sdkLocation, 0, 0, 0, "", adsLocation);
            }
            else
            {
                s_vunglePub.loadAd(sdkLocation);
            }
        }
		else
		{
            JavaUtils.AdsManagerLogError("VungleAds.java", "LoadInterstitial", "VungleAds instance is null");
		}
	}
	
	/**
	 * Same request-then-play-or-error order as ShowIncentivized, with no reward user id.
	 */
	public static void ShowInterstitial(final String sdkLocation, final String adsLocation) {

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowInterstitial", "sdkLocation = (" + sdkLocation + "), adsLocation = (" + adsLocation + ")");

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowInterstitial", "Notify Event ADS_REQUEST");

        NotifyEvent(1, sdkLocation, 5, adsLocation);
		
		if(CheckAdAvailable(sdkLocation))
		{
			// no override config: the global ad config is used
			s_vunglePub.playAd(sdkLocation, null);
		}
		else
		{
            JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowInterstitial", "CheckAdAvailable returned false");
            JavaUtils.AdsManagerLogError("VungleAds.java", "ShowInterstitial", "Notify Event ADS_ERROR");

            NotifyEvent(1, sdkLocation, 2, adsLocation);
		}
	}
	
	/**
	 * Only logs; the SDK is not called.
	 */
	public static void HideIncentivized() {

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "HideIncentivized", "");
    }

    /**
     * Reports the result of a loadAd request: event 0 when an ad is available and 8
     * (ADS_LOAD_FAILED) when not; an unknown placement is only logged, so no native event is sent.
     */
    @Override
    public void onAdAvailabilityUpdate(String sdkLocation, boolean isAdAvailable)
    {
        // A null placement becomes "" so the log line and the native call receive a non-null
        // string.
        if(sdkLocation == null) sdkLocation = "";

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdAvailabilityUpdate", sdkLocation + " " + isAdAvailable);

        LocationStruct location = SDKLocationToLocationMap.get(sdkLocation);
        if(location == null)
        {
            JavaUtils.AdsManagerLogError("VungleAds.java", "onAdAvailabilityUpdate", "location == null");
        }
        else if(isAdAvailable)
        {
            JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdAvailabilityUpdate", "Notify Event ADS_LOADED");

            NotifyEvent(location.adType, sdkLocation, 0, 0, 0, "", location.adsLocation);
        }
        else
        {
            JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdAvailabilityUpdate", "Notify Event ADS_LOAD_FAILED");

            NotifyEvent(location.adType, sdkLocation, 8, 0, 0, "", location.adsLocation);
        }
    }

	@Override
	public void onAdStart(String sdkLocation) {
        if(sdkLocation == null) sdkLocation = "";

        LocationStruct location = SDKLocationToLocationMap.get(sdkLocation);
        if(location == null)
        {
            JavaUtils.AdsManagerLogError("VungleAds.java", "onAdStart", "location == null");
            // With no map entry the type and location are unknown, so the error goes out as
            // incentivized with an empty ads location.
            NotifyEvent(3, sdkLocation, 2, "");
        }
        else
        {
            JavaUtils.AdsManagerLog("VungleAds.java ", "onAdStart", " Notify Event ADS_VIEW");
            // Event 1 (ADS_VIEW) for the location registered by the last load of this placement.
            NotifyEvent(location.adType, sdkLocation, 1, location.adsLocation);
        }
	}

	/**
	 * Sends events in a fixed order: the reward (incentivized only), then the click, then
	 * finished. E.g. a completed, clicked incentivized view sends 6 with error 0, then 3, then 4;
	 * an interstitial without a click sends only 4.
	 */
	@Override
	public void onAdEnd(String sdkLocation, boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        if(sdkLocation == null) sdkLocation = "";

        LocationStruct location = SDKLocationToLocationMap.get(sdkLocation);
        if(location == null)
        {
            JavaUtils.AdsManagerLogError("VungleAds.java", "onAdEnd", "location == null");
            NotifyEvent(3, sdkLocation, 2, "");
        }
        else
        {
            if (location.adType == 3) {
                if (wasSuccessfulView) {

                    JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "wasSuccessfulView");
                    JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_REWARD");

                    NotifyEvent(location.adType, sdkLocation, 6, 0, 0, "", location.adsLocation);
                } else {

                    JavaUtils.AdsManagerLogError("VungleAds.java", "onAdEnd", "wasSuccessfulView == false");
                    JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_REWARD");

                    // An incomplete view still sends the reward event, but with error 1 so the
                    // native side can tell it apart from a full view.
                    NotifyEvent(location.adType, sdkLocation, 6, 1, 0, "", location.adsLocation);
                }
            }

            if (wasCallToActionClicked) {

                JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "wasCallToActionClicked");
                JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_CLICKED");

                NotifyEvent(location.adType, sdkLocation, 3, location.adsLocation);
            }

            JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_FINISHED");

            NotifyEvent(location.adType, location.sdkLocation, 4, location.adsLocation);
        }
	}

	@Override
	public void onUnableToPlayAd(String sdkLocation, String reason) {
        if(sdkLocation == null) sdkLocation = "";

        JavaUtils.AdsManagerLogError("VungleAds.java", "onUnableToPlayAd", "Unable to play ad on " + sdkLocation + "for reason: " + reason);
        LocationStruct location = SDKLocationToLocationMap.get(sdkLocation);
        if(location == null)
        {
            JavaUtils.AdsManagerLogError("VungleAds.java", "onAdEnd", "location == null");
            NotifyEvent(3, sdkLocation, 2, "");
        }
        else
        {
            JavaUtils.AdsManagerLogInfo("VungleAds.java", "onUnableToPlayAd", "Notify Event ADS_ERROR");
            NotifyEvent(location.adType, sdkLocation, 2, location.adsLocation);
        }
	}

	@Override
	public void onSuccess() {

        JavaUtils.AdsManagerLogInfo("VungleAds.java", "onSuccess", "VungleAds SDK is now configured");
        JavaUtils.AdsManagerLogInfo("VungleAds.java", "onSuccess", "Notify Event ADS_DID_FINISH_CONFIGURE_MODULE");

        // Sent once init completes, with adType 3 and empty locations because it concerns the
        // module rather than a placement.
        NotifyEvent(3, "", 102, "");
	}

	@Override
	public void onFailure(Throwable e) {

        JavaUtils.AdsManagerLogError("VungleAds.java", "onFailure", " VungleAds SDK configuration failed");
	}

	/**
	 * Runs only inside Configure's posted task. Each new instance replaces the location map,
	 * dropping all earlier placement mappings.
	 */
	public VungleAds() {
        SDKLocationToLocationMap = new HashMap<String, LocationStruct>();
    }
	
	// An activity or a fragment may forward their lifecycle events to the VunglePub instance.
	public void Pause() {
		// The null check lets lifecycle forwarding run safely before initialization has happened.
		if (s_vunglePub != null) {
			s_vunglePub.onPause();
		}
	}
	public void Resume() {
		if (s_vunglePub != null) {
			s_vunglePub.onResume();
		}
	}

    /**
     * Shorter overload for events without error or reward; it passes a single space as the reward
     * name, whereas the seven-argument callers pass "".
     */
    public static void NotifyEvent(int adType, String sdkLocation, int eventType, String adsLocation)
    {
        VungleNotifyEvent(adType, sdkLocation, eventType, 0, 0, " ", adsLocation);
    }

    public static void NotifyEvent(int adType, String sdkLocation, int eventType, int error, int rewardAmount, String rewardName, String adsLocation)
    {
        VungleNotifyEvent(adType, sdkLocation, eventType, error, rewardAmount, rewardName, adsLocation);
    }

    /**
     * Implemented in native code; the native library must already be loaded, or the call throws
     * UnsatisfiedLinkError.
     */
    private static native void VungleNotifyEvent(int adType, String sdkLocation, int eventType, int error, int rewardAmount, String rewardName, String adsLocation);
    public static native void ReportInternalError(int adType, int errorCode);
}
