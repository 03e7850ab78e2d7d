/*
 * Stand-in for the Audience Network SDK, which is not served here: a native ad. Its texts are
 * there once it has loaded and name the placement it was loaded for; a click on a registered
 * view reports a click on the ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.internal.settings.AdInternalSettings;

public class NativeAd implements Ad
{
    /** An image of the ad, known by its address. */
    public static class Image
    {
        private final String url;

        Image(String url)
        {
            this.url = url;
        }
    }

    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded = false;

    public NativeAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void loadAd()
    {
        final NativeAdListener l = listener;
        AdError.load(this, placementId, l, () -> {
            loaded = true;
            l.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public String getAdHeadline()
    {
        return loaded ? (AdInternalSettings.isTestMode() ? "Test ad for " : "Ad for ") + placementId : null;
    }

    public String getAdBodyText()
    {
        return loaded ? "Served for placement " + placementId : null;
    }

    public String getAdCallToAction()
    {
        return loaded ? "Open" : null;
    }

    public String getAdSocialContext()
    {
        return loaded ? "Advertiser of " + placementId : null;
    }

    public Image getAdCoverImage()
    {
        return loaded ? new Image("cover/" + placementId) : null;
    }

    public Image getAdIcon()
    {
        return loaded ? new Image("icon/" + placementId) : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView)
    {
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView)
    {
        registerViewForInteraction(view, mediaView);
        iconView.setOnClickListener(v -> listener.onAdClicked(this));
    }

    @Override
    public void destroy()
    {
        loaded = false;
    }
}
