/*
 * Stand-in for the Audience Network SDK, which is not served here: a banner view. Loading
 * always fills a non-empty placement id; a click on the view reports a click on the ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad
{
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize)
    {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void loadAd()
    {
        final AdListener l = listener;
        AdError.load(this, placementId, l, () -> l.onAdLoaded(this));
    }

    @Override
    public void destroy()
    {
        listener = null;
    }
}
