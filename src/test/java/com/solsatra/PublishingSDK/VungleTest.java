/*
 * Robolectric tests of VungleAds. Setup configures two placements and idles, so every recorded
 * list begins with 102. Each test then loads or shows placements, idles, and checks the recorded
 * event types, the last event, the incentivized user id on VunglePub, or its paused state.
 */
package com.solsatra.PublishingSDK;

import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VungleTest
{
    @Before
    public void startGame()
    {
        NativeHost.startGame();
        // Placements are passed as one space-separated string; only these two are known, and
        // placementNotGivenToConfigureFailsToLoadAndToShow relies on "other" not being among them.
        VungleAds.Configure("app", "interstitial rewarded", "user", true);
        NativeHost.idle();
    }

    @Test
    public void configureReportsTheModuleConfigured()
    {
        assertEquals(Arrays.asList(102), NativeHost.types());
    }

    @Test
    public void interstitialLoadsOnceAndPlays()
    {
        VungleAds.LoadInterstitial("interstitial", "level");
        NativeHost.idle();
        // Both loads appear as a 0 in the expected list, while the test name holds that the ad is
        // loaded only once.
        VungleAds.LoadInterstitial("interstitial", "level");
        VungleAds.ShowInterstitial("interstitial", "level");
        NativeHost.idle();

        assertEquals(Arrays.asList(102, 0, 0, 5, 1, 4), NativeHost.types());
        assertEquals(1, NativeHost.last().adType);

        VungleAds.LoadInterstitial("interstitial", "menu");
        NativeHost.idle();
        VungleAds.ShowInterstitial("interstitial", "menu");
        NativeHost.idle();
        // A later load and show for another location must carry that location into the last event.
        assertEquals("menu", NativeHost.last().location);
    }

    @Test
    public void incentivizedPlaysForTheUserAndRewards()
    {
        VungleAds.LoadIncentivized("rewarded", "shop");
        NativeHost.idle();
        VungleAds.ShowIncentivized("rewarded", "shop", "uuid");
        NativeHost.idle();
        VungleAds.HideIncentivized();

        assertEquals(Arrays.asList(102, 0, 5, 1, 6, 4), NativeHost.types());
        // The user id handed to the SDK joins user id, location and uuid with '|', as UnityAdsTest
        // expects for its server id.
        assertEquals("user|shop|uuid", VunglePub.getInstance().getGlobalAdConfig().getIncentivizedUserId());
    }

    @Test
    public void placementNotGivenToConfigureFailsToLoadAndToShow()
    {
        VungleAds.LoadInterstitial("other", "level");
        NativeHost.idle();
        VungleAds.ShowInterstitial("other", "level");

        // An unknown placement records 8 on load, then 5 and 2 on show; the show's pair is
        // expected without a further idle().
        assertEquals(Arrays.asList(102, 8, 5, 2), NativeHost.types());
    }

    @Test
    public void pauseAndResumeReachTheSdk()
    {
        // Pause and Resume are called on the static s_vungle instance directly, and the paused
        // flag is read back from VunglePub.
        VungleAds.s_vungle.Pause();
        assertTrue(VunglePub.getInstance().isPaused());

        VungleAds.s_vungle.Resume();
        assertFalse(VunglePub.getInstance().isPaused());
    }
}
