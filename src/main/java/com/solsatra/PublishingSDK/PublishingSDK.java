package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Entry points that receive the game's activity and the ads layout.
 */
public class PublishingSDK
{
    public static void SetCurrentActivity(Activity activity)
    {
        AdsManager.mainActivity = activity;
    }

    /**
     * The layout becomes both the view group ad work is posted to and the layout ads are added
     * to; the shared layout metrics are then computed for the current activity.
     */
    public static void SetCurrentView(RelativeLayout layout)
    {
        AdsManager.parentViewGroup = layout;
        AdsManager.relativeLayout = layout;

        JavaUtils.Init();
        JavaUtils.LogAdvertisingId();
    }
}
