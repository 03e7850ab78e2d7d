/*
 * Bridges the Unity Ads SDK to native code: static calls configure the SDK and show interstitial
 * or incentivized placements, and one instance registered in Configure receives the SDK callbacks.
 * Each show records in s_locationsMap which ads location and ad type a placement id belongs to, so
 * callbacks that carry only the placement id are reported under the caller's location. s_state and
 * s_currentShowPlacement remember the show in progress for onUnityAdsError, which gets no
 * placement id, and onUnityAdsFinish resets them. Configure must run first, because it creates the
 * map that the show methods check.
 */
package com.solsatra.PublishingSDK;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.util.HashMap;

class UnityAdsManager implements IUnityAdsExtendedListener {

	/**
	 * Kind of show in progress; onUnityAdsError forwards errors only while this is not NO_SHOW.
	 */
	private enum UnityState { NO_SHOW, SHOW_INTERSTITIAL, SHOW_INCENTIVISED };
	/**
	 * Listener instance passed to UnityAds.initialize; its instance methods are the SDK callbacks.
	 */
	private static UnityAdsManager _this;
	private static UnityState s_state;
	private static String s_currentShowPlacement;
	/**
	 * Maps each placement id to the latest location and ad type requested for it; it is created in
	 * Configure, so it is null before that.
	 */
	private static HashMap<String, LocationStruct> s_locationsMap;

	/**
	 * First part of the server id built in ShowIncentivized.
	 */
	private static String s_userId;
	
	/**
	 * Amount sent with the error event when a show ends in ERROR or when its placement is not in
	 * the map.
	 */
	private static int ADS_UNITYADS_REWARD_FAIL = -3;

//////////////////
//                                  NATIVE METHODS
/////////////////

	public static native void ReportInternalError(int adType, int errorCode);
	/**
	 * Every event goes through this native method; the overloads below fill the fields they omit
	 * with 0 and an empty reward name.
	 */
	private static native void UnityAdsNotifyEvent(int event, int type, int amount, int rewardAmount, String rewardName, String adsLocation );

/////////////////
//                                  NOTIFY EVENT
/////////////////

	public static void NotifyEvent(int event, int type, String adsLocation) {
		UnityAdsNotifyEvent (event, type, 0, 0, "", adsLocation);
	}
	
	public static void NotifyEvent(int event, int type, int amount, String adsLocation) {
        UnityAdsNotifyEvent (event, type, amount, 0, "", adsLocation);
	}
	
	public static void NotifyEvent(int event, int type, int amount, int rewardAmount, String rewardName, String adsLocation) {
        UnityAdsNotifyEvent (event, type, amount, rewardAmount, rewardName, adsLocation);
	}
	
/////////////////
//                                  ON_API_METHODS
/////////////////

	public static void Configure (final String appID, final String customId, boolean logEnabled, boolean testAdsEnabled, boolean userConsent) {
		JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "Configure", "UnityAds SDK version " + UnityAds.getVersion());

        UnityAds.setDebugMode(logEnabled);

        if (testAdsEnabled) {
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "Configure", "UNITY TEST ADS ENABLED!");
		}
		
		_this = new UnityAdsManager();

		// The consent flag is committed as metadata before initialize is called.
		MetaData gdprMetaData = new MetaData(AdsManager.mainActivity.getApplicationContext());
		gdprMetaData.set("gdpr.consent", userConsent);
		gdprMetaData.commit();

		JavaUtils.AdsManagerLog("UnityAdsManager.java", "Configure",
				"Unity SDK is now informed about the user's choice regarding personalized ads. User consent = " + userConsent);

		UnityAds.initialize(AdsManager.mainActivity, appID,_this, testAdsEnabled);
		
		// Shared state is reset on each Configure, which drops the locations stored by earlier
		// shows.
		s_userId = customId;
		s_locationsMap = new HashMap<String, LocationStruct>();
		s_state = UnityState.NO_SHOW;
		s_currentShowPlacement = "";
	}

	public static void ShowInterstitial (String sdkLocation, String adsLocation) {
		if (s_locationsMap != null) {
			// A placement already stored for another ad type logs a warning; the mapping is then
			// overwritten, so the latest location wins.
			if (s_locationsMap.containsKey(sdkLocation)) {
				LocationStruct currentLocation = s_locationsMap.get(sdkLocation);
				if (currentLocation.adType != 1) {
					JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "ShowInterstitial",
							"Placement id " + sdkLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
				}
			}
			LocationStruct loc = new LocationStruct(adsLocation, sdkLocation, 1);
			s_locationsMap.put(sdkLocation, loc);
			JavaUtils.AdsManagerLog("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_REQUEST");
			NotifyEvent(1, 5, adsLocation);
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");

			// Readiness is checked only at show time; when the placement is not ready, an error
			// event follows the request event and s_state stays as it was.
			if (UnityAds.isReady(sdkLocation)) {
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_LOADED");
				NotifyEvent(1, 0, adsLocation);
				// The state is set before show, so an SDK error raised during the show is reported
				// against this placement.
				s_state = UnityState.SHOW_INTERSTITIAL;
				s_currentShowPlacement = sdkLocation;
				UnityAds.show(AdsManager.mainActivity, sdkLocation);
			} else {
				JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowInterstitial", "Unity ad not available");
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_ERROR");
				NotifyEvent(1, 2, adsLocation);
			}
		} else {
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowInterstitial", "s_locationsMap is null");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_ERROR");
			NotifyEvent(1, 2, adsLocation);
		}
	}
	
	/**
	 * Follows ShowInterstitial, but stores ad type 3 and commits a server id before the show.
	 */
	public static void ShowIncentivized (String sdkLocation, String adsLocation, String uuid)
	{		
		if (s_locationsMap != null)
		{
			if (s_locationsMap.containsKey(sdkLocation))
			{
				LocationStruct currentLocation = s_locationsMap.get(sdkLocation);
				if (currentLocation.adType != 3)
				{
					JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "ShowIncentivized", "Placement id " + sdkLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
				}
			}
			
			// As for interstitials, this always overwrites the mapping, so the latest location
			// wins.
			LocationStruct loc = new LocationStruct(adsLocation, sdkLocation, 3);
			s_locationsMap.put(sdkLocation, loc);

			JavaUtils.AdsManagerLog("UnityAdsManager.java", "ShowIncetivized", "Notify Event ADS_REQUEST");
			NotifyEvent(3, 5, adsLocation);
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");


			if (UnityAds.isReady(sdkLocation)) 
			{
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_LOADED");
				NotifyEvent(3, 0 , adsLocation);
				
				// server id passed to Unity: user id, ads location and uuid
				final String sid = s_userId+"|"+adsLocation+"|"+uuid;
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "sid = (" + sid + ")");
				PlayerMetaData playerMetaData = new PlayerMetaData(AdsManager.mainActivity);
				playerMetaData.setServerId(sid);
				playerMetaData.commit();
				s_currentShowPlacement = sdkLocation;
				s_state = UnityState.SHOW_INCENTIVISED;
				UnityAds.show(AdsManager.mainActivity, sdkLocation);
			}
			else
			{
				// Unlike the interstitial path, a placement that is not ready here also reports
				// internal error code 11111.
				ReportInternalError(3, 11111);
				JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowIncentivized", "Unity ad not available");
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_ERROR");
				NotifyEvent(3, 2 , adsLocation);
			}	
		}
		else
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowIncentivized", "s_locationsMap is null");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_ERROR");
			NotifyEvent(3, 2 , adsLocation);
			
		}
	
	}
	
	public static void onPause() {
	}

	public static void onResume() {
	}
	
	public static boolean CheckAdAvailable (String sdkLocation, int adType) {
		// The answer comes from UnityAds.isReady alone; a false result is also logged as a
		// warning.
		boolean result = UnityAds.isReady(sdkLocation);
		if (!result) {
			JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "CheckAdAvailable", "UnityAds isReady returned false for sdkLocation = (" + sdkLocation + ")");
		}
		return result;
	}
	
/////////////////
//                                  ON_ADS_LISTENER
/////////////////
	@Override 
	public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {}


	@Override
	public void onUnityAdsReady(final String placementId)
	{
		JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsReady", "" + placementId);
	}
	@Override
	public void onUnityAdsStart(final String placementId)
	{
		// Start events take the ad type from the map; an unknown placement is reported as an
		// incentivized view with an empty location.
		LocationStruct location = s_locationsMap.get(placementId);
		if (location == null)
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsStart", "location NULL");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsStart", "Notify Event ADS_VIEW");
			NotifyEvent(3, 1, "");
			
		}
		else
		{
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsStart", "Notify Event ADS_VIEW");
			NotifyEvent(location.adType, 1, location.adsLocation);
		}
	} 

	@Override
	public void onUnityAdsFinish(final String placementId, UnityAds.FinishState finishState)
	{
		LocationStruct location = s_locationsMap.get(placementId);
		// The show is over whatever the outcome, so the state is cleared before any event is sent.
		s_state = UnityState.NO_SHOW; 
		s_currentShowPlacement = "";
		if (location == null)
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "location == null");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_ERROR");
			NotifyEvent(3, 2, ADS_UNITYADS_REWARD_FAIL, 0,"" ,"");
		}
		else
		{
			// For an incentivized placement, COMPLETED sends the reward event with amount 0 and
			// then the finished event, SKIPPED sends the reward event with amount 1 and then the
			// finished event, and ERROR sends only an error event with amount -3; an interstitial
			// gets the finished event for COMPLETED and SKIPPED and the error event for ERROR.
			if (finishState == UnityAds.FinishState.COMPLETED)
			{
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "FinishState.COMPLETED");
				
				if (location.adType == 3) 
				{
					JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_REWARD");
					NotifyEvent(location.adType, 6, 0, 0, "", location.adsLocation);
				}

				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_FINISHED");
				NotifyEvent(location.adType, 4, location.adsLocation);
			}
			else if (finishState == UnityAds.FinishState.ERROR)
			{
				JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "FinishState.ERROR");
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_ERROR");
				NotifyEvent(location.adType, 2, ADS_UNITYADS_REWARD_FAIL, 0, "" , location.adsLocation);
				
			}
			else if (finishState == UnityAds.FinishState.SKIPPED)
			{
				JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "FinishState.SKIPPED");
				if (location.adType == 3) 
				{
					JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_REWARD");
					NotifyEvent(3, 6, 1, 0, "", location.adsLocation);
				}
				
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_FINISHED");
				NotifyEvent(location.adType, 4, location.adsLocation);
			}
			
		}
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
	{
		JavaUtils.AdsManagerLogError("UnityAdsManager.java ", "onUnityAdsError", "UnityAds error code " + error + " and message " + message);
		
		// Only errors raised during a show are forwarded, using the stored placement to find the
		// location; with NO_SHOW they are only logged. The error's enum ordinal is sent as both
		// the internal error code and the event amount.
		if (s_state ==  UnityState.SHOW_INTERSTITIAL) 
		{
			ReportInternalError(1, error.ordinal());
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsError", "Notify Event ADS_ERROR");
			LocationStruct location = s_locationsMap.get(s_currentShowPlacement);
			NotifyEvent(location.adType, 2,  error.ordinal(), location.adsLocation);
		}
		else if (s_state == UnityState.SHOW_INCENTIVISED) 
		{
			ReportInternalError(3, error.ordinal());
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsError", "Notify Event ADS_ERROR");
			LocationStruct location = s_locationsMap.get(s_currentShowPlacement);
			NotifyEvent(location.adType, 2,  error.ordinal(), location.adsLocation);
		}
	} 
	@Override
	public void onUnityAdsClick(final String placementId)
	{
		// A click on an unknown placement is reported as an incentivized click with an empty
		// location.
		LocationStruct location = s_locationsMap.get(placementId);
		if (location == null)
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsClick", "location NULL");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsClick", "Notify Event ADS_CLICKED");
			NotifyEvent(3, 3, "");
			
		}
		else
		{
			JavaUtils.AdsManagerLog("UnityAdsManager.java", "onUnityAdsClick", "Notify Event ADS_CLICKED");
			NotifyEvent(location.adType, 3, location.adsLocation);
		}
	} 
}
