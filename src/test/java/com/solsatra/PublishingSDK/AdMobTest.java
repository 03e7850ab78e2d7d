/*
 * Drives AdMob's banner, interstitial and native flows under Robolectric and checks both the views
 * placed in the ads layout and the events that NativeHost records. Each test starts with
 * NativeHost.startGame and calls NativeHost.idle after each request, so the posted UI work runs
 * before the asserts. The expected lists give event types in order, and each one begins with 5
 * before the load event.
 */
package com.solsatra.PublishingSDK;

import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest
{
    @Before
    public void startGame()
    {
        NativeHost.startGame();
    }

    @Test
    public void configureAsksForNonPersonalisedAdsOnlyWithoutConsent()
    {
        AdMob.Configure(false);
        // Without consent the bundle asks for non-personalised ads with npa "1"; with consent the
        // key is absent.
        assertEquals("1", AdMob.GetConsentBoundle().getString("npa"));

        AdMob.Configure(true);
        assertNull(AdMob.GetConsentBoundle().getString("npa"));
    }

    @Test
    public void bannerLoadsShowsAtItsAnchorMovesAndHides()
    {
        AdMob.LoadBanner("banner-unit");
        NativeHost.idle();
        assertEquals(Arrays.asList(5, 0), NativeHost.types());

        AdMob.ShowBanner(10, 20, 0);
        NativeHost.idle();
        // The second show checks that a repeated show attaches the same banner again instead of
        // failing on its existing parent; the event list later shows two view events.
        AdMob.ShowBanner(10, 20, 0);
        NativeHost.idle();
        assertSame(AdsManager.relativeLayout, BannerAdMob.bannerView.getParent());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) BannerAdMob.bannerView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);

        // Anchor 5 gives a bottom-right placement, and an x of -30 becomes a right margin of 30.
        AdMob.ChangeBanner(-30, 0, 5);
        NativeHost.idle();
        params = (RelativeLayout.LayoutParams) BannerAdMob.bannerView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(30, params.rightMargin);

        View banner = BannerAdMob.bannerView;
        // The click and the hide add events 3 and 4 after the loaded event and the two view
        // events.
        banner.performClick();
        AdMob.HideBanner();
        NativeHost.idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(BannerAdMob.bannerView);
        assertEquals(Arrays.asList(5, 0, 1, 1, 3, 4), NativeHost.types());
    }

    @Test
    public void bannerWithoutAnAdUnitFailsWithTheNetworksCode()
    {
        // An empty ad unit makes the load fail with the network's code 1.
        AdMob.LoadBanner("");
        NativeHost.idle();

        assertEquals(Arrays.asList(5, 2), NativeHost.types());
        assertEquals(1, NativeHost.last().code);
    }

    @Test
    public void interstitialLoadsThenOpensAndCloses()
    {
        AdMob.LoadInterstitial("interstitial-unit");
        NativeHost.idle();
        assertEquals(Arrays.asList(5, 0), NativeHost.types());

        AdMob.ShowInterstitial();
        NativeHost.idle();
        // Showing opens and then closes the interstitial, which gives a view event and then a
        // finished event.
        assertEquals(Arrays.asList(5, 0, 1, 4), NativeHost.types());
        assertEquals(1, NativeHost.last().adType);
    }

    @Test
    public void nativeAdShowsInItsLayoutMovesAndClosesByItsButton()
    {
        AdMob.LoadNative("native-unit", "menu");
        NativeHost.idle();
        assertEquals(Arrays.asList(5, 0), NativeHost.types());
        assertEquals("menu", NativeHost.last().location);

        AdMob.ShowNative(100, 50, 10, 10, "native_ad");
        NativeHost.idle();
        RelativeLayout layout = NativeAdMob.nativeAdLayout;
        assertSame(AdsManager.relativeLayout, layout.getParent());
        // The title view receives the loaded ad's headline.
        assertEquals("Ad for native-unit", JavaUtils.nativeAdTitle.getText().toString());
        assertEquals(1, NativeHost.last().type);

        AdMob.ChangeNative(40, 30);
        NativeHost.idle();
        assertEquals(40, ((RelativeLayout.LayoutParams) layout.getLayoutParams()).leftMargin);
        assertEquals(30, ((RelativeLayout.LayoutParams) layout.getLayoutParams()).topMargin);

        // Clicking the close button hides the ad, so its layout leaves the ads layout and a
        // finished event follows the view event.
        JavaUtils.closeAdButton.performClick();
        NativeHost.idle();
        assertNull(layout.getParent());
        assertEquals(Arrays.asList(5, 0, 1, 4), NativeHost.types());
    }

    @Test
    public void nativeAdWithAnUnknownLayoutOrHiddenBeforeShowReportsErrors()
    {
        AdMob.LoadNative("native-unit", "menu");
        NativeHost.idle();

        // An unknown layout name makes SetNativeSettings fail and gives error 101; the hide that
        // follows gives 100 because nothing was shown.
        AdMob.ShowNative(100, 50, 0, 0, "no_such_layout");
        NativeHost.idle();
        assertEquals(101, NativeHost.last().code);

        AdMob.HideNative();
        NativeHost.idle();
        assertEquals(Arrays.asList(5, 0, 2, 2), NativeHost.types());
        assertEquals(100, NativeHost.last().code);
    }

    @Test
    public void nativeAdShownBeforeItHasLoadedShowsNothingAndItsHideGivesError100()
    {
        AdMob.LoadNative("native-unit", "menu");
        // Both calls are queued before idling, and the show runs before the ad is stored, so no
        // layout is built and the later hide reports 100.
        AdMob.ShowNative(100, 50, 0, 0, "native_ad");
        NativeHost.idle();
        assertNull(NativeAdMob.nativeAdLayout);

        AdMob.HideNative();
        NativeHost.idle();
        assertEquals(Arrays.asList(5, 0, 2), NativeHost.types());
        assertEquals(100, NativeHost.last().code);
    }
}
