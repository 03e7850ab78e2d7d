/*
 * Wraps one rewarded video ad per ads location and reports its state through FAN.NotifyEvent,
 * tagged with the location string. A load reports success at once when the ad it holds is already
 * usable, and otherwise starts a new load. A show is passed to the ad, or an error is reported if
 * there is no ad.
 */
package com.solsatra.PublishingSDK;

class IncentivizedFAN
{
	public final String m_adsLocation;
	public String 		m_customId;

	public IncentivizedFAN(String custom_id, String adsLocation, String sdkLocation)
	{
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "IncentivizedFAN",
				"customId = (" + custom_id + ") adsLocation = (" + adsLocation + ") sdkLocation = (" + sdkLocation + ")");

		m_customId = custom_id;
		m_adsLocation = adsLocation;
		// Created once per wrapper; LoadIncentivized reuses this object and never replaces it.
		m_rewardedVideoAd = new FANRewardedVideoAd(this, sdkLocation);
	}

	public FANRewardedVideoAd m_rewardedVideoAd;

	public void LoadIncentivized()
	{
		JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java", "LoadIncentivized", "adsLocation = (" + m_adsLocation + ")");
		
		if (m_rewardedVideoAd.IsAdUsable())
		{
			JavaUtils.AdsManagerLogInfo("IncentivizedFAN.java ", "LoadIncentivized", "Notify Event ADS_LOADED");
			FAN.NotifyEvent(3, 0, m_adsLocation); // 0 = ADS_LOADED
		}
		else
			m_rewardedVideoAd.LoadAd();
	}

	public boolean IsReadyToShow()
	{
		return m_rewardedVideoAd.IsAdUsable();
	}

	public void ShowIncentivized()
	{
		if (m_rewardedVideoAd != null)
			m_rewardedVideoAd.ShowAd();
		else
			FAN.NotifyEvent(3, 2, 0, m_adsLocation); // 2 = ADS_ERROR
	}
}
