/*
 * Loads one AdMob unified native ad, shows it in a layout built from the views that
 * JavaUtils.SetNativeSettings prepares, then moves or hides it. Calls go in the order LoadNative,
 * ShowNative, then ChangeNative or HideNative, and each one posts its work to parentViewGroup and
 * returns early when no ads layout has been set. The load callback sets nativeAd, ShowNative sets
 * nativeAdLayout, and the posted show sets m_isShown, which HideNative reads to choose between the
 * finished event and error 100. Events go to AdMob.NotifyEvent with ad type 2 and the current
 * m_adsLocation.
 */
package com.solsatra.PublishingSDK;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Holds one AdMob native ad at a time in static fields, as NativeFAN does for FAN; every view
 * change runs on the UI thread through parentViewGroup.post.
 */
class NativeAdMob
{
	public static UnifiedNativeAd nativeAd = null;
	public static RelativeLayout nativeAdLayout = null;
	/**
	 * This is true only after a posted show has built a layout; a show that runs before the ad
	 * loads leaves it false.
	 */
	private static boolean m_isShown = false;

	/**
	 * Shared by all callbacks, so a newer LoadNative changes the location reported for events of
	 * the ad before it.
	 */
	public static String m_adsLocation = "";

	public static void LoadNative(final String sdkLocation, String adsLocation)
	{
		m_adsLocation = adsLocation;

		JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "LoadNative", "sdkLocation = (" + sdkLocation + ")");

		if (AdsManager.parentViewGroup == null)
		{
			return;
		}

		// Hiding a layout that is still shown posts its finished event ahead of the new load, and
		// that event already carries the new location set above.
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
				AdLoader adLoader = new AdLoader.Builder(AdsManager.mainActivity, sdkLocation)
						.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
						{
							@Override
							public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
							{
								nativeAd = ad;
								JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "onUnifiedNativeAdLoaded", "Notify Event ADS_LOADED");
								// The ad is only stored here; it is displayed only when ShowNative
								// is called.
								AdMob.NotifyEvent(2, 0, 0, m_adsLocation);
							}
						})
						.withAdListener(new AdListener()
						{
							@Override
							public void onAdFailedToLoad(int errorCode)
							{
								JavaUtils.AdsManagerLogError("NativeAdMob.java", "onAdFailedToLoad", "Ad failed to load with error code " + errorCode);
								// A failed load clears any ad and layout, so a later show finds
								// nothing to display.
								DistroyNative();
								JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "onAdFailedToLoad", "Notify Event ADS_ERROR");
								AdMob.NotifyEvent(2, 2, errorCode, m_adsLocation);
							}
						})
						.build();

				// Every request carries the consent bundle; the test shows that it holds npa "1"
				// when consent is false.
				adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, AdMob.GetConsentBoundle()).build());
			}
		});
	}

	public static void ShowNative(final int size_x, final int size_y, final int pos_x, final int pos_y, final String layoutName)
	{
		if (AdsManager.parentViewGroup == null)
		{
			return;
		}

		AdsManager.parentViewGroup.post(new Runnable()
		{
			public void run()
			{
				// SetNativeSettings gets null as its last argument; when it fails, the show
				// reports error 101 and m_isShown keeps its value.
				if (JavaUtils.SetNativeSettings(size_x, size_y, pos_x, pos_y, layoutName, null))
				{
					// When no ad has loaded, the inner ShowNative returns early, and m_isShown
					// then follows nativeAdLayout, which is null after a fresh load.
					ShowNative();
					m_isShown = nativeAdLayout != null;
				}
				else
				{
					JavaUtils.AdsManagerLogError("NativeAdMob.java", "ShowNative", "SetNativeSettings failed");
					JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowNative", "Notify Event ADS_ERROR");
					AdMob.NotifyEvent(2, 2, 101, m_adsLocation);
				}
			}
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
				if (nativeAdLayout != null)
				{
					// This is ignored while nothing is shown; the new margins reach the layout
					// through JavaUtils.nativeLayoutParams.
					JavaUtils.ChangeNativePosition(pos_x, pos_y);
					nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
				}
			}
		});
	}

	/**
	 * Builds the ad layout from the views prepared by JavaUtils.SetNativeSettings. Call it only on
	 * the UI thread; it does nothing until an ad has been loaded.
	 */
	public static void ShowNative()
	{
		JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowNative", "");
		if (nativeAd == null)
		{
			return;
		}

		nativeAdLayout = new RelativeLayout(AdsManager.mainActivity);
		nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
		nativeAdLayout.addView(JavaUtils.nativeAdView);

		if (JavaUtils.hasCloseButton)
		{
			ViewGroup.LayoutParams paramsInitial = JavaUtils.closeAdButton.getLayoutParams();
			// Copying through the margin constructor keeps the button's margins; the plain
			// constructor serves params that have no margins.
			RelativeLayout.LayoutParams params = (paramsInitial instanceof ViewGroup.MarginLayoutParams)
					? new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) paramsInitial)
					: new RelativeLayout.LayoutParams(paramsInitial);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// The button is detached from any earlier layout before it is added here, since a view
			// can have only one parent.
			JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);
			nativeAdLayout.addView(JavaUtils.closeAdButton, params);

			JavaUtils.closeAdButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "ShowNative", "Click closeAdButton(AdMob) native");
					HideNative();
				}
			});
		}

		// Each text is set only when the ad provides it and the prepared layout has the matching
		// view.
		if (nativeAd.getCallToAction() != null && JavaUtils.nativeAdCallToAction != null)
		{
			JavaUtils.nativeAdCallToAction.setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getHeadline() != null && JavaUtils.nativeAdTitle != null)
		{
			JavaUtils.nativeAdTitle.setText(nativeAd.getHeadline());
		}

		if (nativeAd.getBody() != null && JavaUtils.nativeAdBody != null)
		{
			JavaUtils.nativeAdBody.setText(nativeAd.getBody());
		}

		if (nativeAd.getAdvertiser() != null && JavaUtils.nativeAdSocialContext != null)
		{
			JavaUtils.nativeAdSocialContext.setText(nativeAd.getAdvertiser());
		}

		AdsManager.relativeLayout.addView(nativeAdLayout);

		JavaUtils.AdsManagerLog("NativeAdMob.java", "ShowNative", "Notify Event ADS_VIEW");
		AdMob.NotifyEvent(2, 1, 0, m_adsLocation);
	}

	/**
	 * Sends the finished event for a shown ad, or error code 100 for one that was never shown.
	 */
	public static void HideNative()
	{
		if (AdsManager.parentViewGroup == null)
		{
			return;
		}

		AdsManager.parentViewGroup.post(new Runnable()
		{
			public void run()
			{
				// With no ad held, as after a failed load or a second hide, nothing is sent.
				if (nativeAd != null)
				{
					DistroyNative();

					if (m_isShown)
					{
						JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "HideNative", "Notify Event ADS_FINISHED");
						AdMob.NotifyEvent(2, 4, 0, m_adsLocation);
					}
					else
					{
						JavaUtils.AdsManagerLogError("NativeAdMob.java", "HideNative", "Hide before load");
						JavaUtils.AdsManagerLogInfo("NativeAdMob.java", "HideNative", "Notify Event ADS_ERROR");
						AdMob.NotifyEvent(2, 2, 100, m_adsLocation);
					}

					// The flag is reset so that the next ad starts as not shown.
					m_isShown = false;
				}
			}
		});
	}

	/**
	 * Detaches and empties the layout, then destroys the ad, skipping each step whose field is
	 * null, so a second call does nothing; call it only on the UI thread.
	 */
	public static void DistroyNative()
	{
		if (nativeAdLayout != null)
		{
			JavaUtils.RemoveViewFromParent(nativeAdLayout);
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
