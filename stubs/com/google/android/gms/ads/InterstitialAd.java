/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: a full-screen ad. A shown ad
 * opens and closes at once and is used up; showing one that is not loaded does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd
{
    private String adUnitId;
    private AdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(AdRequest request)
    {
        final AdListener l = listener;
        AdRequest.load(adUnitId, l, () -> {
            loaded = true;
            l.onAdLoaded();
        });
    }

    public void show()
    {
        if (!loaded)
        {
            Log.w("Ads", "The interstitial wasn't loaded yet.");
            return;
        }
        loaded = false;
        final AdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdOpened();
            l.onAdClosed();
        });
    }
}
