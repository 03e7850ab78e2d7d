/*
 * Receives the Audience Network callbacks for the ad created in NativeFAN.LoadNative and turns
 * them into events that carry NativeFAN.m_adsLocation.
 */
package com.solsatra.PublishingSDK;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class NativeFANListener implements NativeAdListener
{
	
	@Override
	public void onError(Ad ad, AdError error)
	{
		// The SDK error code is forwarded only when an error object is present, but the ad is
		// destroyed and the error event is sent in every case, so a later ShowNative() builds
		// nothing.
		if (error!=null)
		{
			JavaUtils.AdsManagerLogError("NativeFANListener.java","onError", "Ad failed to load with error code "+error.getErrorCode()+" and message "+error.getErrorMessage());
			FAN.ReportInternalError(2, error.getErrorCode());
		}
		NativeFAN.DistroyNative();
		JavaUtils.AdsManagerLogInfo("NativeFANListener.java","onError", "Notify Event ADS_ERROR");
		FAN.NotifyEvent(2, 2, 0, NativeFAN.m_adsLocation);
	}

	@Override
	public void onAdLoaded(Ad ad)
	{
		JavaUtils.AdsManagerLogInfo("NativeFANListener.java","onAdLoaded", "Notify Event ADS_LOADED");
		FAN.NotifyEvent(2, 0, NativeFAN.m_adsLocation);
	
	}
	@Override
	public void onAdClicked(Ad ad)
	{
		JavaUtils.AdsManagerLogInfo("NativeFANListener.java","onAdClicked", " Nofity Event ADS_CLICKED");
		FAN.NotifyEvent(2, 3, NativeFAN.m_adsLocation);
	}
	/**
	 * Impressions and media downloads are only logged and send no event.
	 */
	@Override
	public void onLoggingImpression(Ad ad)
	{
		JavaUtils.AdsManagerLogInfo("NativeFAN.java","onLoggingImpression", "");
	}

	@Override
	public void onMediaDownloaded(Ad ad)
	{
		JavaUtils.AdsManagerLogInfo("NativeFAN.java","onMediaDownloaded", "");
	}
}
