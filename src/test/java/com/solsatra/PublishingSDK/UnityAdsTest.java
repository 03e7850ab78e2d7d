/*
 * Robolectric tests of UnityAdsManager. Before each test, NativeHost.startGame() runs and the
 * manager is configured. Each test then drives shows, or calls the SDK listener methods by hand,
 * and checks three things: the ordered list of event type codes the host recorded, the fields of
 * the last event, and the text log in NativeHost.calls.
 */
package com.solsatra.PublishingSDK;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest
{
    @Before
    public void startGame()
    {
        NativeHost.startGame();
        // Every test except showWithoutAGameIdIsAnError relies on this non-empty game id; that
        // test reconfigures with an empty one.
        UnityAdsManager.Configure("game", "user", false, false, true);
    }

    @Test
    public void interstitialIsRequestedLoadedShownAndFinished()
    {
        assertTrue(UnityAdsManager.CheckAdAvailable("video", 1));

        UnityAdsManager.ShowInterstitial("video", "pause");
        // The assertions below are made only after idle(), where the test expects the show's
        // events to have been recorded.
        NativeHost.idle();

        // The whole recorded list is compared, so an extra, missing or reordered event fails the
        // test.
        assertEquals(Arrays.asList(5, 0, 1, 4), NativeHost.types());
        assertEquals(1, NativeHost.last().adType);
        assertEquals("pause", NativeHost.last().location);

        // A second show checks that the new location replaces the earlier one in the last event.
        UnityAdsManager.ShowInterstitial("video", "level_end");
        NativeHost.idle();
        assertEquals("level_end", NativeHost.last().location);
    }

    @Test
    public void incentivizedCommitsTheServerIdAndRewards()
    {
        UnityAdsManager.ShowIncentivized("rewardedVideo", "shop", "uuid");
        NativeHost.idle();

        // The committed server id joins the configured user id, the location and the uuid with '|'
        // characters.
        assertEquals("user|shop|uuid", MetaData.getCommitted("player.server_id"));
        // Compared with the interstitial run, a 6 is expected before the final 4, and the last ad
        // type is 3 instead of 1.
        assertEquals(Arrays.asList(5, 0, 1, 6, 4), NativeHost.types());
        assertEquals(3, NativeHost.last().adType);
    }

    @Test
    public void showWithoutAGameIdIsAnError()
    {
        // With an empty game id, no idle() is needed: each show's 5, 2 pair is asserted straight
        // after the calls.
        UnityAdsManager.Configure("", "user", false, false, true);
        assertFalse(UnityAdsManager.CheckAdAvailable("video", 1));

        UnityAdsManager.ShowInterstitial("video", "pause");
        UnityAdsManager.ShowIncentivized("rewardedVideo", "shop", "uuid");

        assertEquals(Arrays.asList(5, 2, 5, 2), NativeHost.types());
        // The error entry carries the same ad type 3 as the incentivized show, followed by code
        // 11111.
        assertTrue(NativeHost.calls.contains("InternalError Unity 3 11111"));
    }

    @Test
    public void errorsSkipsAndClicksDuringAndAfterAShow()
    {
        // An instance is built directly so the SDK listener methods can be called by hand.
        UnityAdsManager listener = new UnityAdsManager();
        UnityAdsManager.ShowIncentivized("rewardedVideo", "shop", "uuid");
        // After reset(), the final list is expected to hold only the events from the callbacks
        // below: 2, 6, 4, 2, 3.
        NativeHost.reset();

        listener.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "failed");
        assertEquals(UnityAds.UnityAdsError.SHOW_ERROR.ordinal(), NativeHost.last().code);
        assertTrue(NativeHost.calls.contains("InternalError Unity 3 " + UnityAds.UnityAdsError.SHOW_ERROR.ordinal()));

        listener.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        // A skipped finish still records a 6 as the second event, with code 1.
        assertEquals(1, NativeHost.events.get(1).code);
        listener.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
        assertEquals(-3, NativeHost.last().code);
        // Callbacks after the show still record events: this late error adds a 2, and the click on
        // an unknown placement adds a 3 with an empty location.
        listener.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "after the show");
        listener.onUnityAdsClick("unknown");

        assertEquals(Arrays.asList(2, 6, 4, 2, 3), NativeHost.types());
        assertEquals("", NativeHost.last().location);
    }
}
