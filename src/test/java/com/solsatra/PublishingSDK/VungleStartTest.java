package com.solsatra.PublishingSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * VungleAds as a game that has just started finds it: the extra instrumented package gives this
 * class a sandbox of its own, so no other test has configured Vungle in it before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vungle.publisher")
public class VungleStartTest
{
    @Test
    public void loadBeforeConfigureHasRunIsDroppedAndALaterLoadWorks()
    {
        NativeHost.startGame();
        VungleAds.Configure("app", "rewarded", "user", true);
        VungleAds.LoadIncentivized("rewarded", "shop");
        NativeHost.idle();
        assertEquals(Arrays.asList(102), NativeHost.types());

        VungleAds.LoadIncentivized("rewarded", "shop");
        NativeHost.idle();
        assertEquals(Arrays.asList(102, 0), NativeHost.types());
    }
}
