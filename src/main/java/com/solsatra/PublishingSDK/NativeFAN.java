/*
 * Loads, shows, moves and removes one Facebook Audience Network native ad, keeping the ad, its
 * wrapping layout and a shown flag in static fields that every call shares. Each public entry
 * point returns at once if AdsManager.parentViewGroup is null, and otherwise posts its UI work to
 * that group so it runs on its UI thread. LoadNative creates the NativeAd with a
 * NativeFANListener, whose callbacks report whether the load worked. ShowNative with settings then
 * builds the layout from the views JavaUtils holds and adds it to AdsManager.relativeLayout.
 * HideNative and the close button tear everything down through DistroyNative and report whether
 * the ad had been shown.
 */
package com.solsatra.PublishingSDK;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

class NativeFAN
{
	/**
	 * Current ad, null before the first load and after DistroyNative; ShowNative() builds nothing
	 * unless it is non-null and loaded.
	 */
	public static NativeAd nativeAd = null;
	/**
	 * Wrapper that ShowNative() puts on screen; non-null means a layout was built and has not been
	 * torn down yet.
	 */
	public static RelativeLayout nativeAdLayout = null;
	/**
	 * Set after a show attempt and cleared on hide; HideNative uses it to choose between a
	 * finished event and an error event.
	 */
	private static boolean m_isShown = false;

	/**
	 * Location sent with every event for this ad, including the events from NativeFANListener;
	 * each LoadNative overwrites it.
	 */
	public static String m_adsLocation = "";
	
	public static void LoadNative(final String sdkLocation, String adsLocation) 
	{	
		m_adsLocation = adsLocation;

		JavaUtils.AdsManagerLogInfo("NativeFAN.java","LoadNative ", "sdkLOcation = ("+sdkLocation+")");

		if (AdsManager.parentViewGroup == null)
		{		
			return;
		}

		// HideNative posts its own runnable before the one below, so on the same UI thread the old
		// ad's teardown and its event come before the new ad is created.
		if (nativeAdLayout != null)
		{
			HideNative();
		} 
		
		AdsManager.parentViewGroup.post(new Runnable()
		{
			public void run()
			{	
				// An earlier ad that was loaded but never shown is destroyed first.
				DistroyNative();
				nativeAd = new NativeAd(AdsManager.mainActivity, sdkLocation);
				NativeFANListener fbNativeListener = new NativeFANListener();
				nativeAd.setAdListener(fbNativeListener);
				nativeAd.loadAd();	

			}//run
		});	
	}

	public static void ShowNative(final int size_x, final int size_y, final int pos_x, final int pos_y, final String layoutName, final String fontLocation)   
	{

		if (AdsManager.parentViewGroup == null)
		{
			return;
		}
		AdsManager.parentViewGroup.post(new Runnable()
		{
			public void run()
			{	
				// All six arguments go to SetNativeSettings, and its result decides whether the ad
				// is built at all.
				if (JavaUtils.SetNativeSettings(size_x, size_y, pos_x, pos_y, layoutName, fontLocation))
				{
					ShowNative();
					// True only if a layout exists after the call; ShowNative() builds none
					// without a loaded ad, so a later HideNative then reports an error rather than
					// a finish.
					m_isShown = nativeAdLayout != null;
				}
				//SetNativeSettings failed: just send ADS_ERROR
				else 
				{
					JavaUtils.AdsManagerLogError("NativeFAN.java","ShowNative", "SetNativeSettings failed");
					JavaUtils.AdsManagerLogInfo("NativeFAN.java","ShowNative", "Notify Event ADS_ERROR");
					FAN.NotifyEvent(2, 2, 101, m_adsLocation);
				}


			}//run
		});	


	}

	public static void ChangeNative(final int pos_x, final int pos_y)
	{
		if (AdsManager.parentViewGroup == null)
		{		
			return;
		}	

		AdsManager.parentViewGroup.post(new Runnable()
		{
			public void run()
			{
				// Moving does nothing until a layout exists; the new position goes into the shared
				// JavaUtils.nativeLayoutParams, which is then applied again.
				if (nativeAdLayout != null)
				{
					JavaUtils.ChangeNativePosition(pos_x, pos_y);
					nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
				}
			}
		});

	}



	/**
	 * Must run on the UI thread, as the posted runnable above ensures; each text view is filled
	 * only when both the ad field and the view exist.
	 */
	public static void ShowNative() 
	{	
		//--------------------------------------
		// UPDATE NATIVE ADS VIEW
		//-------------------------------------

		JavaUtils.AdsManagerLogInfo("NativeFAN.java","ShowNative", "");
		if (nativeAd == null || !nativeAd.isAdLoaded())
		{
			return;
		}
				
		nativeAdLayout = new RelativeLayout(AdsManager.mainActivity);
		nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
		nativeAdLayout.addView(JavaUtils.nativeAdView);

		//add close button		
		if (JavaUtils.hasCloseButton)
		{
			JavaUtils.AdsManagerLogInfo("NativeFAN.java", "ShowNative", "hasCloseButton");
			ViewGroup.LayoutParams paramsInitial = JavaUtils.closeAdButton.getLayoutParams();
			// Copying the button's params keeps its width and height; the rules pin it to the
			// wrapper's top-right corner, and margins carry over only when the original params
			// hold them.
			RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(paramsInitial);

			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			
			if (paramsInitial instanceof ViewGroup.MarginLayoutParams) 
			{
				ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) paramsInitial;
				params.setMargins(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
			}	

			// An Android view can have only one parent, so the button is detached from wherever an
			// earlier show placed it before it is added here.
			JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);
			nativeAdLayout.addView(JavaUtils.closeAdButton, params);


			JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{		
					{		
						JavaUtils.AdsManagerLogInfo("NativeFAN.java","ShowNative",  "Click closeAdButton(FAN) native");
						 
						HideNative(); 
					}
				}
			});		
		}
		
		if (nativeAd.getAdCallToAction() != null && JavaUtils.nativeAdCallToAction != null)
		{
			JavaUtils.nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		}

		if (nativeAd.getAdHeadline() != null && JavaUtils.nativeAdTitle != null)
		{
			JavaUtils.nativeAdTitle.setText(nativeAd.getAdHeadline());
		}

		if (nativeAd.getAdBodyText() != null && JavaUtils.nativeAdBody != null)
		{
			JavaUtils.nativeAdBody.setText(nativeAd.getAdBodyText());
		}

		if(nativeAd.getAdCoverImage() !=null && JavaUtils.nativeMediaView != null)
		{
			MediaView nativeAdMedia = (MediaView)JavaUtils.nativeMediaView;
			// Registers the whole ad view for clicks together with the media view; the icon branch
			// below registers again and also passes the icon view.
			nativeAd.registerViewForInteraction(JavaUtils.nativeAdView, nativeAdMedia);
		}
		if (nativeAd.getAdSocialContext() != null && JavaUtils.nativeAdSocialContext != null)
		{
			JavaUtils.nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		}

		if(nativeAd.getAdIcon() !=null && JavaUtils.nativeAdIcon != null && JavaUtils.nativeMediaView != null)
		{			
			MediaView nativeAdMedia = (MediaView)JavaUtils.nativeMediaView;
			nativeAd.registerViewForInteraction(JavaUtils.nativeAdView, nativeAdMedia, JavaUtils.nativeAdIcon);
		}
		
		if (JavaUtils.nativeAdFavIcon != null)
		{
			// Cleared first so repeated shows do not stack AdChoices views; the new one goes in at
			// index 0.
			JavaUtils.nativeAdFavIcon.removeAllViews();
			AdChoicesView adChoicesView = new AdChoicesView(AdsManager.mainActivity, nativeAd, true);
			JavaUtils.nativeAdFavIcon.addView(adChoicesView,0);
		}
		AdsManager.relativeLayout.addView(nativeAdLayout);

		JavaUtils.AdsManagerLog("NativeFAN.java ",  "ShowNative",  " Notify Event ADS_VIEW");
		FAN.NotifyEvent(2, 1, m_adsLocation);
	}

		
	public static void HideNative()
	{
		if (AdsManager.parentViewGroup ==  null)
		{
			return;
		}

		AdsManager.parentViewGroup.post(new Runnable()
		{
			public void run()
			{
				if (nativeAd != null)
				{
					DistroyNative();

					if (m_isShown)
					{
						JavaUtils.AdsManagerLogInfo("NativeFAN.java", "HideNative", "Notify Event ADS_FINISHED");
						FAN.NotifyEvent(2, 4, m_adsLocation);
					}
					else
					{
						JavaUtils.AdsManagerLogError("NativeFAN.java","HideNative", "Hide before load");
						JavaUtils.AdsManagerLogInfo("NativeFAN.java","HideNative", "Notify Event ADS_ERROR");
						FAN.NotifyEvent(2, 2, 100, m_adsLocation);
					}

					m_isShown = false;
					
				}
			}
		});
	}

	/**
	 * Called before each new load, on hide and on a load error; it clears the layout's children
	 * and drops both references, so ShowNative() and HideNative then find nothing to act on.
	 */
	public static void DistroyNative()
	{
		if (AdsManager.parentViewGroup != null)
		{
			AdsManager.parentViewGroup.removeView(nativeAdLayout);
		}

		 if (nativeAdLayout != null) 
		 { 
			 nativeAdLayout.removeAllViews();
			 nativeAdLayout = null; 
		}

		
		 if (nativeAd != null)
		 {
			 nativeAd.destroy();
			 nativeAd = null; 
		}

	}



}
