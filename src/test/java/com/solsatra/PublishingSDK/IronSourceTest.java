/*
 * Robolectric tests drive the IronSourceAds static calls and the IncentivizedIronSource listener.
 * Events arrive through NativeHost's IronSourceHost shadow, and SDK calls are checked through log
 * lines that the Logs shadow keeps. Setup configures with app key, user id prefix "custom" and
 * flag true, then idles, and that leaves a 5 at the head of every event sequence.
 */
package com.solsatra.PublishingSDK;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IronSourceTest
{
    @Before
    public void startGame()
    {
        NativeHost.startGame();
        IronSourceAds.Configure("app-key", "custom", true);
        NativeHost.idle();
    }

    @Test
    public void interstitialLoadsThenOpensAndCloses()
    {
        IronSourceAds.LoadInterstitial("interstitial", "level");
        // Only setup's 5 is present, because LoadInterstitial adds nothing until idle runs.
        assertEquals(Arrays.asList(5), NativeHost.types());
        NativeHost.idle();
        IronSourceAds.ShowInterstitial("interstitial", "level");
        NativeHost.idle();

        assertEquals(Arrays.asList(5, 0, 1, 4), NativeHost.types());
        assertEquals("level", NativeHost.last().location);
    }

    @Test
    public void rewardedShowsWithTheDynamicUserIdAndRewardsWhenTheNetworkDoes()
    {
        // The rewarded ad is available straight after Configure, with no load call.
        assertTrue(IronSourceAds.CheckIncentivizedAdAvailable("rewarded"));

        IronSourceAds.ShowIncentivized("rewarded", "location", "uuid");
        NativeHost.idle();

        assertEquals(Arrays.asList(5, 1, 6, 4), NativeHost.types());
        // The dynamic user id joins the configured id, the location and the uuid with "|":
        // custom|location|uuid.
        assertTrue(NativeHost.logs.contains("INFO IronSourceAds.java IronSourceInternalLog: setDynamicUserId(custom|location|uuid)"));

        NativeHost.reset();
        // A fresh listener that opens and closes without a reward callback yields 1, 4 and no 6.
        IncentivizedIronSource closedEarly = new IncentivizedIronSource();
        closedEarly.onRewardedVideoAdOpened();
        closedEarly.onRewardedVideoAdClosed();
        assertEquals(Arrays.asList(1, 4), NativeHost.types());
    }

    @Test
    public void rewardedWithoutAnAppKeyIsNotAvailable()
    {
        // Reconfiguring with an empty key makes ShowIncentivized fail at once, with no idle, with
        // event 2 and internal error 3 11111.
        IronSourceAds.Configure("", "custom", true);
        NativeHost.idle();

        IronSourceAds.ShowIncentivized("rewarded", "location", "uuid");

        assertEquals(Arrays.asList(2), NativeHost.types());
        assertTrue(NativeHost.calls.contains("InternalError IronSource 3 11111"));
    }

    @Test
    public void bannerLoadsShowsAtItsAnchorMovesAndHides()
    {
        IronSourceAds.LoadBanner("banner", "bottom");
        NativeHost.idle();
        IronSourceAds.ShowBanner("banner", "bottom", 0, 0, 3);
        NativeHost.idle();

        // The banner sits two containers deep: the last child of the ads layout holds parentB,
        // which holds the banner. The "bottom" anchor gives parentB ALIGN_PARENT_BOTTOM.
        ViewGroup parentA = (ViewGroup) AdsManager.relativeLayout.getChildAt(AdsManager.relativeLayout.getChildCount() - 1);
        ViewGroup parentB = (ViewGroup) parentA.getChildAt(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parentB.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(1, parentB.getChildCount());

        // With 0 as the third argument the anchor rule becomes ALIGN_PARENT_TOP, and the first
        // argument, 5, becomes leftMargin.
        IronSourceAds.ChangeBanner(5, 6, 0);
        NativeHost.idle();
        params = (RelativeLayout.LayoutParams) parentB.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(5, params.leftMargin);

        IronSourceAds.HideBanner();
        NativeHost.idle();
        assertEquals(0, parentB.getChildCount());

        // Showing after the hide, with no new load, adds 2 at once.
        IronSourceAds.ShowBanner("banner", "bottom", 0, 0, 3);
        assertEquals(Arrays.asList(5, 0, 1, 4, 2), NativeHost.types());
    }

    @Test
    public void pauseAndResumeReachTheSdk()
    {
        // Pause and Resume are instance methods; each one shows up as an onPause or onResume log
        // line.
        IronSourceAds ads = new IronSourceAds();
        ads.Pause();
        ads.Resume();

        assertTrue(NativeHost.logs.contains("INFO IronSourceAds.java IronSourceInternalLog: onPause"));
        assertTrue(NativeHost.logs.contains("INFO IronSourceAds.java IronSourceInternalLog: onResume"));
    }
}
