/*
 * Robolectric tests drive the FAN static facade and read back the FanHost events as ordered
 * event-number lists from NativeHost.types. FAN keeps its state in static fields such as
 * s_incentivizedMap and the failed-load counter, so every test first resets test mode and the
 * counter and calls Configure(false). Loads and shows finish only when NativeHost.idle runs the
 * main looper. Tests that skip idle check what happens before a load has completed.
 */
package com.solsatra.PublishingSDK;

import android.widget.RelativeLayout;

import com.facebook.ads.internal.settings.AdInternalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FANTest
{
    @Before
    public void startGame()
    {
        NativeHost.startGame();
        // Test mode is switched off first so that the Configure(true) test can see Configure turn
        // it on.
        AdInternalSettings.setTestMode(false);
        FAN.ResetFailedLoadsCounter();
        FAN.Configure(false);
    }

    @Test
    public void configureTurnsTestAdsOnAndMakesTheIncentivizedMap()
    {
        // Clearing the map first proves Configure creates a new one rather than keeping an old
        // one.
        FAN.s_incentivizedMap = null;
        FAN.Configure(true);

        assertTrue(AdInternalSettings.isTestMode());
        assertTrue(FAN.s_incentivizedMap.isEmpty());
    }

    @Test
    public void bannerShowsInTheAdsLayoutAndHides()
    {
        FAN.LoadBanner("banner-placement", "top");
        NativeHost.idle();
        FAN.ShowBanner(0, 0, 3);
        NativeHost.idle();
        assertSame(AdsManager.relativeLayout, BannerFAN.bannerView.getParent());

        RelativeLayout layout = AdsManager.relativeLayout;
        // The child count is taken before the hide, so the check shows the hide removes exactly
        // one child from the ads layout.
        int children = layout.getChildCount();
        FAN.HideBanner();
        NativeHost.idle();
        assertEquals(children - 1, layout.getChildCount());
        assertEquals(Arrays.asList(0, 1, 4), NativeHost.types());
    }

    @Test
    public void interstitialIsShownOnceAfterItsLoad()
    {
        FAN.LoadInterstitial("interstitial-placement", "level");
        NativeHost.idle();
        FAN.ShowInterstitial();
        NativeHost.idle();
        // The second show after the ad is used adds a single 2 to the sequence rather than
        // repeating the show events.
        FAN.ShowInterstitial();
        NativeHost.idle();

        assertEquals(Arrays.asList(0, 1, 4, 2), NativeHost.types());
    }

    @Test
    public void nativeAdShowsWithAFontPathMovesAndHides()
    {
        FAN.LoadNative("native-placement", "shop");
        NativeHost.idle();
        FAN.ShowNative(100, 50, 0, 0, "native_ad", "fonts/none.ttf");
        NativeHost.idle();

        RelativeLayout layout = NativeFAN.nativeAdLayout;
        assertSame(AdsManager.relativeLayout, layout.getParent());
        assertEquals("Ad for native-placement", JavaUtils.nativeAdTitle.getText().toString());
        assertEquals(1, JavaUtils.nativeAdFavIcon.getChildCount());

        // ChangeNative's first argument becomes the layout's leftMargin: 20 here.
        FAN.ChangeNative(20, 10);
        NativeHost.idle();
        assertEquals(20, ((RelativeLayout.LayoutParams) layout.getLayoutParams()).leftMargin);

        FAN.HideNative();
        NativeHost.idle();
        assertNull(layout.getParent());
        assertEquals(Arrays.asList(0, 1, 4), NativeHost.types());
        // The location given to LoadNative, "shop", is carried on the events that follow.
        assertEquals("shop", NativeHost.last().location);
    }

    @Test
    public void nativeAdShowsInALayoutWithoutTextViews()
    {
        FAN.LoadNative("native-placement", "shop");
        NativeHost.idle();
        // This layout has no title view, so JavaUtils.nativeAdTitle stays null, and an empty font
        // path is accepted.
        FAN.ShowNative(100, 50, 0, 0, "native_ad_icon_only", "");
        NativeHost.idle();

        assertNull(JavaUtils.nativeAdTitle);
        assertSame(AdsManager.relativeLayout, NativeFAN.nativeAdLayout.getParent());

        FAN.HideNative();
        NativeHost.idle();
        assertEquals(Arrays.asList(0, 1, 4), NativeHost.types());
    }

    @Test
    public void nativeAdHiddenBeforeShowGivesError100()
    {
        FAN.LoadNative("native-placement", "shop");
        NativeHost.idle();
        // Hiding before any show adds event 2 with code 100 after the load's 0.
        FAN.HideNative();
        NativeHost.idle();

        assertEquals(Arrays.asList(0, 2), NativeHost.types());
        assertEquals(100, NativeHost.last().code);
    }

    @Test
    public void nativeAdShownBeforeItHasLoadedShowsNothingAndItsHideGivesError100()
    {
        FAN.LoadNative("native-placement", "shop");
        // No idle has run the load yet, so the show finds nothing to display and nativeAdLayout
        // stays null.
        FAN.ShowNative(100, 50, 0, 0, "native_ad", "");
        NativeHost.idle();
        assertNull(NativeFAN.nativeAdLayout);

        FAN.HideNative();
        NativeHost.idle();
        assertEquals(Arrays.asList(0, 2), NativeHost.types());
        assertEquals(100, NativeHost.last().code);
    }

    @Test
    public void incentivizedLoadsShowsWithServerRewardAndIsUsedUp()
    {
        FAN.LoadIncentivized("rewarded-placement", "chest", "player");
        NativeHost.idle();
        // CheckAdAvailable turns true only after idle has let the rewarded load finish.
        assertTrue(FAN.CheckAdAvailable(3, "rewarded-placement", "chest"));

        FAN.ShowIncentivized("chest");
        NativeHost.idle();
        assertEquals(Arrays.asList(0, 1, 6, 4), NativeHost.types());
        assertEquals("chest", NativeHost.last().location);
        assertFalse(FAN.CheckAdAvailable(3, "rewarded-placement", "chest"));

        // Showing the used-up ad again records event 2 and reports internal error 3 11111 through
        // FanHost.
        FAN.ShowIncentivized("chest");
        NativeHost.idle();
        assertEquals(2, NativeHost.last().type);
        assertTrue(NativeHost.calls.contains("InternalError FAN 3 11111"));

        // No idle is needed here, because an unknown location fails at once with event 2 carrying
        // "nowhere".
        FAN.ShowIncentivized("nowhere");
        assertEquals(2, NativeHost.last().type);
        assertEquals("nowhere", NativeHost.last().location);
    }

    @Test
    public void incentivizedLoadedOverAnHourAgoIsNotAvailable()
    {
        FAN.LoadIncentivized("rewarded-placement", "chest", "player");
        NativeHost.idle();

        // Moving the load time back by 61 * 60 * 1000 = 3,660,000 ms, just over an hour, is enough
        // to make the ad count as unavailable.
        FAN.s_incentivizedMap.get("chest").m_rewardedVideoAd.m_loadingTime -= 61 * 60 * 1000;

        assertFalse(FAN.CheckAdAvailable(3, "rewarded-placement", "chest"));
    }

    @Test
    public void twentyFailedLoadsPutFanToSleepUntilItsWakeTime()
    {
        // Twenty loads with an empty placement all fail. The reset afterwards drops their events,
        // so the next checks see only new ones.
        for (int i = 0; i < 20; i++)
        {
            FAN.LoadIncentivized("", "empty", "player");
            NativeHost.idle();
        }
        NativeHost.reset();

        FAN.LoadIncentivized("rewarded-placement", "chest", "player");
        // While FAN is asleep, a load answers at once with event 8 and needs no idle.
        assertEquals(Arrays.asList(8), NativeHost.types());

        // A wake time of 1 lets the next load leave sleep mode; it then loads normally and
        // s_numberOfFailedLoads is back to 0.
        FAN.s_timeToWakeUpFromSleepingMode = 1;
        FAN.LoadIncentivized("rewarded-placement", "chest", "player");
        NativeHost.idle();
        assertEquals(Arrays.asList(8, 0), NativeHost.types());
        assertEquals(0, FAN.s_numberOfFailedLoads);
    }
}
