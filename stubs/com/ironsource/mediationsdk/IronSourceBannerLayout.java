/*
 * Stand-in for the IronSource SDK, which is not served here: the view a banner loads into.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout
{
    private final EBannerSize size;
    private BannerListener listener;
    private boolean destroyed = false;

    IronSourceBannerLayout(Activity activity, EBannerSize size)
    {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener listener)
    {
        this.listener = listener;
    }

    BannerListener getBannerListener()
    {
        return listener;
    }

    void destroy()
    {
        destroyed = true;
    }

    boolean isDestroyed()
    {
        return destroyed;
    }
}
