/*
 * Manages one IronSource banner inside the host's view tree. It loads, shows, repositions and
 * removes the banner, and reports each step through IronSourceAds.NotifyEvent. Three static fields
 * hold the state: the banner layout, a RelativeLayout wrapper added to AdsManager.relativeLayout,
 * and a FrameLayout inside that wrapper which holds the banner and takes the position from
 * JavaUtils.bannerLayoutParams. View work is posted to AdsManager.parentViewGroup, so it runs
 * later on the UI thread in call order. LoadBanner must have run before ShowBanner or ChangeBanner
 * find a banner. Each load registers a new instance as the listener, and that instance turns SDK
 * callbacks into events.
 */
package com.solsatra.PublishingSDK;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.EBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

class BannerIronSource implements BannerListener
{
	/**
	 * Holds the single current banner; it is null before the first load and after HideBanner's
	 * posted work runs.
	 */
	static private IronSourceBannerLayout mIronSourceBannerLayout = null;
	/**
	 * Outer wrapper, created on the first load and never reset in this class.
	 */
	static private RelativeLayout mBannerParentLayoutA = null;
	/**
	 * Inner frame that holds the banner; showing and moving the banner only change this frame's
	 * layout params and visibility.
	 */
	static private FrameLayout mBannerParentLayoutB = null;
		
	public static void LoadBanner(final String sdkLocation, final String adsLocation)
	{	
		JavaUtils.AdsManagerLog("BannerIronSource.java", "LoadBanner", " sdkLocation = ("+sdkLocation+"), adsLocation = ("+adsLocation+")");

		// View work must run on the UI thread, so LoadBanner returns before any banner exists and
		// callers can't rely on the field being set yet.
		AdsManager.parentViewGroup.post(new Runnable() {
            @Override
            public void run() {

            	// The wrappers are built lazily in this order because the frame is added inside
            	// the RelativeLayout, which must exist first.
            	if (mBannerParentLayoutA == null)
            	{
            		mBannerParentLayoutA = new RelativeLayout(AdsManager.parentViewGroup.getContext());
					AdsManager.relativeLayout.addView(mBannerParentLayoutA, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));    		
            	}
            	
    			if (mBannerParentLayoutB == null)
            	{            		
		        	mBannerParentLayoutB = new FrameLayout(AdsManager.parentViewGroup.getContext());
		        	mBannerParentLayoutA.addView(mBannerParentLayoutB, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
            	}
    			

            	// A capped placement stops here with an event that carries an empty location, and
            	// any banner from an earlier load is left attached.
            	if (IronSource.isBannerPlacementCapped(sdkLocation))
            	{
					JavaUtils.AdsManagerLogError("BannerIronSource.java", "LoadBanner", "IronSource banner  placement is capped");
					JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "LoadBanner", "Notify Event ADS_ERROR");
					IronSourceAds.NotifyEvent(0, "", 2, 0, 0, "", "");
					return;
            	}			

				// A banner loaded before is destroyed and detached before the new one replaces it.
				if (mIronSourceBannerLayout != null)
				{
					IronSource.destroyBanner(mIronSourceBannerLayout);
					mBannerParentLayoutB.removeView(mIronSourceBannerLayout);
				}

				// JavaUtils.isPhone picks the banner size: SMART on phones, TABLET otherwise.
				if (JavaUtils.isPhone)
					mIronSourceBannerLayout = IronSource.createBanner(AdsManager.mainActivity, EBannerSize.SMART);
				else
					mIronSourceBannerLayout = IronSource.createBanner(AdsManager.mainActivity, EBannerSize.TABLET);
								
				// If createBanner returns null, nothing is attached and no request event is sent,
				// so callers get no event for this load at all.
				if (mIronSourceBannerLayout != null)
				{												
					JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "LoadBanner", "Notify Event ADS_REQUEST");
					// The request event goes out before loading starts; the loaded or failed event
					// arrives later through this class's listener callbacks.
					IronSourceAds.NotifyEvent(0, sdkLocation, 5, 0, 0, "", adsLocation);				
					
					// The banner goes into the frame before it loads, so it is already in the view
					// tree when the SDK fills it.
					mBannerParentLayoutB.addView(mIronSourceBannerLayout);						
			    	// add BannerListener
			    	mIronSourceBannerLayout.setBannerListener(new BannerIronSource());		    	     
			       	// load banner into the IronSource banner layout
			    	IronSource.loadBanner(mIronSourceBannerLayout, sdkLocation);										
				}
            }
         });   
	}
	
	
	public static void ShowBanner(final String sdkLocation, final String adsLocation)
	{		
		JavaUtils.AdsManagerLog("BannerIronSource.java", "ShowBanner", " sdkLocation = ("+sdkLocation+"), adsLocation = ("+adsLocation+")");
		
		// This reads the field at call time, so a ShowBanner that directly follows the very first
		// LoadBanner, before that load's posted work has run, reports the error event.
		if (mIronSourceBannerLayout != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() {
	            @Override
	            public void run() {	            	

		        	// The check is repeated here because a HideBanner posted earlier may clear the
		        	// field before this runnable runs.
		        	if (mIronSourceBannerLayout != null && mBannerParentLayoutA != null
		        		&& mBannerParentLayoutB != null)
		        	{
		        		mBannerParentLayoutA.setVisibility(View.VISIBLE);
		        		mBannerParentLayoutB.setVisibility(View.VISIBLE);
		        		mBannerParentLayoutB.setLayoutParams(JavaUtils.bannerLayoutParams);
						JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "ShowBanner", "Notify Event ADS_VIEW");
	            		IronSourceAds.NotifyEvent(0, "", 1, 0, 0, "", "");						    
		        	}
	            }
			});
		}
		else
		{
			JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "ShowBanner", "Notify Event ADS_ERROR");
			IronSourceAds.NotifyEvent(0, "", 2, 0, 0, "", "");						
		}
	}
		
	public static void ChangeBanner(final int pos_x, final int pos_y, final int anchor)
	{
		JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "ChangeBanner", String.format("pos_x = (%d), pos_y = (%d), anchor = (%d)", pos_x, pos_y, anchor));		
		// The position is handed to JavaUtils before the null check, so it is recorded even when
		// no banner is loaded.
		JavaUtils.SetBannerPositionAndAnchor(pos_x, pos_y, anchor);	
		
		if (mIronSourceBannerLayout != null)
		{
			AdsManager.parentViewGroup.post(new Runnable() 
			{
				@Override
				public void run() 
				{				
					if (mIronSourceBannerLayout != null)
					{						
						// Only the frame's layout params change; the banner itself stays inside
						// the frame untouched.
						mBannerParentLayoutB.setLayoutParams(JavaUtils.bannerLayoutParams);
					}
				}
			});
		}
	}

	public static void HideBanner()
	{	
		AdsManager.parentViewGroup.post(new Runnable() {
            @Override
            public void run() {

            	// Hiding destroys the banner rather than just making it invisible, so it must be
            	// loaded again before the next ShowBanner.
            	if (mIronSourceBannerLayout != null)
				{					
					IronSource.destroyBanner(mIronSourceBannerLayout);
												
					if (mBannerParentLayoutA != null && mBannerParentLayoutB != null)
					{
						mBannerParentLayoutB.removeView(mIronSourceBannerLayout);
						mBannerParentLayoutB.setVisibility(View.VISIBLE);
						mBannerParentLayoutA.setVisibility(View.VISIBLE);
					}
					
					// Clearing the field makes later ShowBanner calls report the error event until
					// LoadBanner runs again.
					mIronSourceBannerLayout = null;
				}
            }
         });
		
		// This event is sent at once, before the posted removal runs, and it is sent even when no
		// banner exists.
		JavaUtils.AdsManagerLog("BannerIronSource.java", "HideBanner", "Notify Event ADS_FINISHED");
		IronSourceAds.NotifyEvent(0, "", 4, "");
	}

	@Override
	public void onBannerAdLoaded() 
	{
		JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "onBannerAdLoaded", "Notify Event ADS_LOADED");
		IronSourceAds.NotifyEvent(0, "", 0, 0, 0, "", "");			
	}


	@Override
	public void onBannerAdLoadFailed(IronSourceError error) 
	{
		JavaUtils.AdsManagerLogError("BannerIronSource.java", "onBannerAdLoadFailed", "Banner load failed ("+error.getErrorCode()+") : " + error.getErrorMessage());
		
		JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "onBannerAdLoadFailed", "Notify Event ADS_ERROR");
		// Only the failure event passes the SDK's error code as the fourth argument; the other
		// callbacks send 0 there.
		IronSourceAds.NotifyEvent(0, "", 2, error.getErrorCode(), 0, "", "");				
	}


	@Override
	public void onBannerAdClicked()
	{
		JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "onBannerAdClicked", "Notify Event ADS_CLICKED");
		IronSourceAds.NotifyEvent(0, "", 3, 0, 0, "", "");
	}


	@Override
	public void onBannerAdScreenPresented()
	{
		// The presented, dismissed and left-application callbacks only log and send no event.
		JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "onBannerAdScreenPresented", "");
	}


	@Override
	public void onBannerAdScreenDismissed() 
	{
		JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "onBannerAdScreenDismissed", "");
	}


	@Override
	public void onBannerAdLeftApplication() 
	{
		JavaUtils.AdsManagerLogInfo("BannerIronSource.java", "onBannerAdLeftApplication", "");						
	}
}
