/*
 * Stand-in for the Audience Network SDK, which is not served here: a full-screen ad. A shown ad
 * is displayed and dismissed at once and is used up.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad
{
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void loadAd()
    {
        final InterstitialAdListener l = listener;
        AdError.load(this, placementId, l, () -> {
            loaded = true;
            l.onAdLoaded(this);
        });
    }

    /** Answers false, and shows nothing, while no ad is loaded. */
    public boolean show()
    {
        if (!loaded)
            return false;
        loaded = false;
        final InterstitialAdListener l = listener;
        AdError.post(() -> {
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
            l.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy()
    {
        loaded = false;
    }
}
