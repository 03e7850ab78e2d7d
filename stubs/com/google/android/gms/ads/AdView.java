/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a banner view. Loading
 * always fills a non-empty ad unit id; a click on the view reports a click on the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class AdView extends View
{
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context)
    {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        final AdListener l = listener;
        AdRequest.load(adUnitId, l, l::onAdLoaded);
    }

    public void destroy()
    {
        listener = null;
    }
}
