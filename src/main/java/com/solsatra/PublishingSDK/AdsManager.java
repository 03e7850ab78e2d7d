package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The activity and the ads layout handed over by PublishingSDK, shared by every ad network class.
 */
class AdsManager
{
    static Activity mainActivity = null;
    static ViewGroup parentViewGroup = null;
    static RelativeLayout relativeLayout = null;
}
