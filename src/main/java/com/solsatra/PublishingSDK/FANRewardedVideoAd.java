/*
 * Wraps one FAN RewardedVideoAd for a placement on behalf of an IncentivizedFAN, whose custom id
 * and ads location go into the reward data and every event. LoadAd marks a load as in progress and
 * builds a fresh ad on the UI thread. The SDK then calls back into this object, which clears the
 * flag, stamps the load time, reports events through FAN.NotifyEvent and updates FAN's failed-load
 * counter. The same flag decides whether onError counts as a load failure or a show error.
 * IsAdUsable combines the SDK's loaded state with a one-hour freshness window measured from the
 * last successful load.
 */
package com.solsatra.PublishingSDK;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;

import java.util.Calendar;

public class FANRewardedVideoAd implements RewardedVideoAdListener, S2SRewardedVideoAdListener
{
	public final String m_placement;
	public RewardedVideoAd m_rewardedVideoAd;
	/**
	 * Set by LoadAd and cleared only by onAdLoaded, onError, or LoadAd's own no-view path.
	 */
	public boolean m_isLoadInProgress;
	public IncentivizedFAN m_incentivizedFANInstance;
	/**
	 * Stays 0 until the first successful load, so IsLoadingTimeExpired is true before then because
	 * the difference is the whole epoch time.
	 */
	public long m_loadingTime;
	
	public FANRewardedVideoAd(IncentivizedFAN incentivizedFANInstance, final String placement)
	{
		m_placement = placement;
		m_incentivizedFANInstance = incentivizedFANInstance;
		m_rewardedVideoAd = null;
		m_isLoadInProgress = false;		
	}
	
	public boolean IsLoadingTimeExpired()
	{
		final int ONE_HOUR_IN_MINUTES = 60;
		long currentTime = Calendar.getInstance().getTimeInMillis();
		long timeDifference = currentTime - m_loadingTime;
		long timeDifferenceInSeconds = timeDifference / 1000;
		long timeDifferenceInMinutes = timeDifferenceInSeconds / 60;
		// The window is 0 to 60 whole minutes, inclusive, after integer division: 60 min 59 s
		// gives 3659 s and then 60 min, which still counts as fresh. Because division truncates
		// toward zero, a clock set back by 30 s gives 0 min and is not expired; the difference
		// must be at least a full minute negative to count as expired.
		boolean isExpired = !(timeDifferenceInMinutes <= ONE_HOUR_IN_MINUTES && timeDifferenceInMinutes >= 0);
		
		if (isExpired)
		{
			JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "IsLoadingTimeExpired", "Placement " + m_placement + " was cached for more than an hour. It needs to be reloaded");
		}
		
		return isExpired;
	}

	public void LoadAd()
	{	
		// A second call while a load is pending is ignored and reports nothing.
		if (m_isLoadInProgress)
		{
			return;
		}
		
		m_isLoadInProgress = true;

		if (AdsManager.parentViewGroup != null)
		{		
			final FANRewardedVideoAd ad = this;
			AdsManager.parentViewGroup.post(new Runnable() {
				@Override
				public void run() 
				{
					// Any previous ad is destroyed before it is replaced, so only one SDK ad
					// object per placement is kept.
					if (m_rewardedVideoAd != null)
					{
						m_rewardedVideoAd.destroy();
						m_rewardedVideoAd = null;
					}
	
					m_rewardedVideoAd = new RewardedVideoAd(AdsManager.mainActivity, m_placement);
					// The reward data is read from the owner when the load runs, so it uses the
					// current custom id and location.
					m_rewardedVideoAd.setRewardData(new RewardData(m_incentivizedFANInstance.m_customId, m_incentivizedFANInstance.m_adsLocation));
					m_rewardedVideoAd.setAdListener(ad);
					m_rewardedVideoAd.loadAd();				
				}
			});
		}
		else
		{		
			// The flag is cleared here so the next LoadAd can try again.
			m_isLoadInProgress = false;
			JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java ", "LoadAd", "Notify Event ADS_LOAD_FAILED");
			FAN.NotifyEvent(3, 8, m_incentivizedFANInstance.m_adsLocation);
		}
		
	}
	
	public void ShowAd()
	{	
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "ShowAd", "Display placement " + m_placement);
				
		if (AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
				@Override
				public void run() 
				{
					// Readiness is checked when the runnable runs, not when ShowAd was called.
					if (m_rewardedVideoAd == null || !m_rewardedVideoAd.isAdLoaded())
					{	
						JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "ShowAd", "Notify Event ADS_ERROR");
						FAN.NotifyEvent(3, 2, 0, m_incentivizedFANInstance.m_adsLocation);
						
						final int FAN_INTERNAL_SHOW_AD_FAILED_ERROR_CODE = 11111;
						
						// A failed show is also reported to native code as an internal error with
						// this fixed code.
						FAN.ReportInternalError(3, FAN_INTERNAL_SHOW_AD_FAILED_ERROR_CODE);
					}
					else
					{
						m_rewardedVideoAd.show();
					}				
				}
			});
		}
		else
		{
			JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "ShowAs", "Notify Event ADS_ERROR");
			FAN.NotifyEvent(3, 2, 0, m_incentivizedFANInstance.m_adsLocation);
		}

	}
	
	public boolean IsAdUsable()
	{
		return m_rewardedVideoAd != null && m_rewardedVideoAd.isAdLoaded() && !IsLoadingTimeExpired();
	}	

	@Override
	public void onRewardedVideoCompleted()
	{		
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onRewardedVideoCompleted", "");
	}


	@Override
	public void onLoggingImpression(Ad ad) 
	{	
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onLoggingImpression", "Notify Event ADS_VIEW");
        FAN.NotifyEvent(3, 1, m_incentivizedFANInstance.m_adsLocation);		
	}


	@Override
	public void onRewardedVideoClosed() 
	{
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onRewardedVideoClosed", "Notify Event ADS_FINISHED");
        FAN.NotifyEvent(3, 4, m_incentivizedFANInstance.m_adsLocation);		
	}


	@Override
	public void onError(Ad ad, AdError error)
	{
		int errorCode = error != null ? error.getErrorCode() : 0;
		String errorMessage = error != null ? error.getErrorMessage() : "";
		JavaUtils.AdsManagerLogError("FANRewardedVideoAd.java", "onError","error code = ("+errorCode+") error message = ("+errorMessage+")");
		
		// Only failures during a load send the load-failed event and count toward FAN's one-hour
		// sleep; errors at other times are treated as show errors.
		if (m_isLoadInProgress)
		{
			JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java ", "onError", "Notify Event ADS_LOAD_FAILED");
			FAN.NotifyEvent(3, 8, m_incentivizedFANInstance.m_adsLocation);
						
			m_isLoadInProgress = false;
			
			FAN.IncrementNumberOfFailedLoads();
		}
		else
		{
			JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onError", "Notify Event ADS_ERROR");
	        FAN.NotifyEvent(3, 2, 0, m_incentivizedFANInstance.m_adsLocation);				
		}
		
		// Every error is also reported to native code, with the SDK code or 0 when no error object
		// was given.
		FAN.ReportInternalError(3, errorCode);
	}

	@Override
	public void onAdLoaded(Ad ad) 
	{
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onAdLoaded", "Placement " + m_placement + " loaded successfully");
		
		m_isLoadInProgress = false;
		// This stamp starts the one-hour window that IsAdUsable checks; a success also clears
		// FAN's failed-load back-off.
		m_loadingTime = Calendar.getInstance().getTimeInMillis();
		
		FAN.ResetFailedLoadsCounter();
		
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java ", "onAdLoaded", "Notify Event ADS_LOADED");
		FAN.NotifyEvent(3, 0, m_incentivizedFANInstance.m_adsLocation);
	}
	

	@Override
	public void onAdClicked(Ad ad)
	{
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onAdClicked", "Notify Event ADS_CLICKED");
        FAN.NotifyEvent(3, 3, m_incentivizedFANInstance.m_adsLocation);		
	}
	
	@Override
	public void onRewardServerSuccess() 
	{		
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onRewardServerSuccess", "Notify Event ADS_REWARD");
        FAN.NotifyEvent(3, 6, m_incentivizedFANInstance.m_adsLocation);						
	}


	@Override
	public void onRewardServerFailed() 
	{
		JavaUtils.AdsManagerLogInfo("FANRewardedVideoAd.java", "onRewardServerFailed ", "Notify Event ADS_REWARD");
        // A server-side reward failure sends the same event state as a success, but with error
        // code 1.
        FAN.NotifyEvent(3, 6, 1, m_incentivizedFANInstance.m_adsLocation);						
	}	
}
