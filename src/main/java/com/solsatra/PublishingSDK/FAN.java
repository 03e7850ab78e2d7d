/*
 * Front end for FAN ads. Banner, interstitial and native calls are passed on to BannerFAN,
 * InterstitialFAN and NativeFAN, while rewarded ads are kept as one IncentivizedFAN per ads
 * location in a map. It also keeps a back-off on rewarded loads: failures counted through
 * IncrementNumberOfFailedLoads put loading to sleep for an hour, and successes reset the count.
 * Events and internal errors go to native code through FanNotifyEvent and ReportInternalError. The
 * NotifyEvent overloads fill in 0 for a missing error code and "" for a missing location.
 * Configure creates the map, so it must run before any rewarded-ad method.
 */
package com.solsatra.PublishingSDK;

import android.os.Build;

import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

class FAN
{	
	/**
	 * The count must reach exactly this value to start sleeping: a 20th failure at time T sets the
	 * wake time to T + 3,600,000 ms.
	 */
	static final int FAN_NUMBER_OF_FAILED_IV_LOADS_THAT_TRIGGER_SLEEPING_MODE = 20;
	public static final int MINIMUM_API_LEVEL = 15;
	public static Map<String, IncentivizedFAN> s_incentivizedMap;
	/**
	 * A value of 0 means not sleeping; otherwise it holds the wall-clock millisecond at which
	 * loads may resume.
	 */
	public static long s_timeToWakeUpFromSleepingMode = 0;
	public static int s_numberOfFailedLoads = 0;
	
	public static native void ReportInternalError(int type, int code);

	public static void IncrementNumberOfFailedLoads()
	{
		s_numberOfFailedLoads++;
		
		// Because the test is equality, the 21st and later failures before a reset do not push the
		// wake time further out.
		if (s_numberOfFailedLoads == FAN_NUMBER_OF_FAILED_IV_LOADS_THAT_TRIGGER_SLEEPING_MODE)
		{
			long hourInMillis = 1000 * 60 * 60;
			long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
			
			s_timeToWakeUpFromSleepingMode = currentTimeInMillis + hourInMillis;
		}
	}
	
	public static void ResetFailedLoadsCounter()
	{
		s_numberOfFailedLoads = 0;
		// Called after a successful load and when the wake time has passed, so both the count and
		// the sleep end together.
		s_timeToWakeUpFromSleepingMode = 0;
	}
	
	static public void Configure(boolean isTestEnabled)
	{	
		// Each call replaces the map and drops all cached rewarded ads. The map is created before
		// the API check, so it exists even when configuration stops early.
		s_incentivizedMap = new HashMap<String, IncentivizedFAN>();
		
		// Below API level 15 the method returns before test mode can be turned on.
		if (Build.VERSION.SDK_INT < MINIMUM_API_LEVEL)
		{
			JavaUtils.AdsManagerLogInfo("FAN.java ", "Configure", "Current API level is lower than the accepted API level: " + MINIMUM_API_LEVEL +". FAN SDK will not be configured");
			JavaUtils.AdsManagerLogInfo("FAN.java", "Configure", "Notify Event ADS_SDK_CONFIGURATION_FAILED");
			return;
		}
		
		if (isTestEnabled)
		{
		    JavaUtils.AdsManagerLogInfo("FAN.java ", "Configure", "FAN TEST ADS ENABLED!");
			AdInternalSettings.setTestMode(true);
		}
		JavaUtils.AdsManagerLogInfo("FAN.java", "Configure", "Notify Event ADS_SDK_CONFIGURATION_SUCCEEDED");		
	}

	public static void ShowBanner(int pos_x, int pos_y, int anchor)
	{
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);
		BannerFAN.ShowBanner();
	}
	
	public static void LoadBanner(String sdkLocation, final String adsLocation)
	{
		BannerFAN.LoadBanner(sdkLocation);
	}
	
	public static void ChangeBanner(int pos_x, int pos_y, int anchor)
	{
		BannerFAN.ChangeBanner(pos_x, pos_y, anchor);
	}
	
	public static void HideBanner()
	{
		BannerFAN.HideBanner();
	}
			
	public static void LoadInterstitial(String sdkLocation, String adsLocation)
	{
		InterstitialFAN.LoadInterstitial(sdkLocation);
	}
	
	public static void ShowInterstitial()
	{		
		InterstitialFAN.ShowInterstitial();
	}
	
	public static void LoadNative(String sdkLocation, String adsLocation)
	{
		NativeFAN.LoadNative(sdkLocation, adsLocation);
	}
	
	public static void ShowNative(final int size_x, final int size_y, final int pos_x, final int pos_y, 
			final String layoutName, final String fontLocation)
	{
		NativeFAN.ShowNative(size_x, size_y, pos_x, pos_y, layoutName, fontLocation);
	}
	
	public static void LoadIncentivized(final String placementId, final String adsLocation, String customId)
	{
		// While sleeping, the call sends event 8 for the location and touches neither the map nor
		// any ad; for example, with a wake time of T + 1 h, a call at T + 30 min returns here.
		if (s_timeToWakeUpFromSleepingMode != 0 && Calendar.getInstance().getTimeInMillis() < s_timeToWakeUpFromSleepingMode)
		{
			JavaUtils.AdsManagerLogInfo("FAN.java", "LoadIncentivized", "FAN SDK is in sleeping mode");
			JavaUtils.AdsManagerLogInfo("FAN.java", "LoadIncentivized", "Notify Event ADS_LOAD_FAILED");
			NotifyEvent(3, 8, adsLocation);
			return;
		}
		
		// The first call at or after the wake time clears the back-off and then loads normally.
		if (s_timeToWakeUpFromSleepingMode != 0 &&
				Calendar.getInstance().getTimeInMillis() >= s_timeToWakeUpFromSleepingMode)
		{
			JavaUtils.AdsManagerLogInfo("FAN.java", "LoadIncentivized", "FAN SDK sleeping mode was turned off");
			ResetFailedLoadsCounter();
		}
		
		
		// One IncentivizedFAN is kept per ads location, and customId and placementId are used only
		// when it is first created; later calls for the same location reuse that object even if
		// they pass different ids.
		if (s_incentivizedMap.containsKey(adsLocation))
		{
			IncentivizedFAN incentivizedAd = s_incentivizedMap.get(adsLocation);
			incentivizedAd.LoadIncentivized();
		}
		else
		{
			IncentivizedFAN incentivizedAd = new IncentivizedFAN(customId, adsLocation, placementId);
			s_incentivizedMap.put(adsLocation, incentivizedAd);
			incentivizedAd.LoadIncentivized();
		}
	}

	public static void ShowIncentivized(final String adsLocation)
	{
		if (s_incentivizedMap.containsKey(adsLocation))
		{
			IncentivizedFAN incentivizedAd = s_incentivizedMap.get(adsLocation);
			incentivizedAd.ShowIncentivized();
		}
		else
		{
			JavaUtils.AdsManagerLogInfo("FAN.java", "ShowIncentivized", "Notify Event ADS_ERROR");
			// The error code is 0; the event names the location asked for.
			NotifyEvent(3, 2, 0, adsLocation);
		}
	}
	
	public static boolean CheckAdAvailable(final int ad_type, final String sdkLocation, final String adsLocation) 
	{
		// Only ad type 3 consults the map, and an unknown location gives false; every other type
		// is reported as available.
		if (ad_type == 3) 
		{
			return s_incentivizedMap.containsKey(adsLocation) && s_incentivizedMap.get(adsLocation).IsReadyToShow();
		}
		return true;
	}
	
	public static void ChangeNative(int pos_x, int pos_y)
	{
		NativeFAN.ChangeNative(pos_x, pos_y);
	}

	public static void HideNative()
	{
		NativeFAN.HideNative();
	}
	
	/**
	 * All four overloads funnel into the native FanNotifyEvent with defaults for the missing
	 * arguments.
	 */
	public static void NotifyEvent(int adType, int newState, int errorCode)
	{
		FanNotifyEvent(adType, newState, errorCode, "");
	}
	
	public static void NotifyEvent(int adType, int newState, int errorCode, String adsLocation)
	{
		FanNotifyEvent(adType, newState, errorCode, adsLocation);
	}
	
	public static void NotifyEvent(int adType, int newState)
	{	
		FanNotifyEvent(adType, newState, 0, "");
	}
	
	public static void NotifyEvent(int adType, int newState, String adsLocation)
	{	
		FanNotifyEvent(adType, newState, 0, adsLocation);
	}
	
	
	public static native void FanNotifyEvent(int adType, int newState, int errorCode, String adsLocation);
}
