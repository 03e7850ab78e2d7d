package com.solsatra.PublishingSDK;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does what the game's engine does with the SDK, with NativeHost as the engine's
 * native side, and prints what comes back. Its name keeps it out of the default test run; the
 * README gives the command that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample
{
    @Test
    public void run()
    {
        NativeHost.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefoldSupport.Init(activity);
        System.out.println("Ads layout " + AdsManager.relativeLayout + " over " + AdsManager.mainActivity
                + ", banner " + JavaUtils.banner_width + "x" + JavaUtils.banner_height + " px");

        FAN.Configure(true);
        FAN.LoadBanner("example-banner", "main_menu");
        FAN.LoadIncentivized("example-rewarded", "shop", "player-1");
        NativeHost.idle();

        FAN.ShowBanner(0, 0, 3);
        FAN.ShowIncentivized("shop");
        NativeHost.idle();

        System.out.println("Events back to the engine (network, ad type, event, code, location):");
        for (NativeHost.Event event : NativeHost.events)
            System.out.println("  " + event);
    }
}
