/*
 * Stand-in for the Audience Network SDK, which is not served here: a rewarded video. A shown ad
 * logs its impression, completes, reports the server reward when reward data was set, closes,
 * and is used up.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad
{
    private final String placementId;
    private RewardData rewardData;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    public void setRewardData(RewardData rewardData)
    {
        this.rewardData = rewardData;
    }

    public void setAdListener(RewardedVideoAdListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void loadAd()
    {
        final RewardedVideoAdListener l = listener;
        AdError.load(this, placementId, l, () -> {
            loaded = true;
            l.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public boolean show()
    {
        if (!loaded)
            return false;
        loaded = false;
        final RewardedVideoAdListener l = listener;
        final boolean serverReward = rewardData != null && l instanceof S2SRewardedVideoAdListener;
        AdError.post(() -> {
            l.onLoggingImpression(this);
            l.onRewardedVideoCompleted();
            if (serverReward)
                ((S2SRewardedVideoAdListener) l).onRewardServerSuccess();
            l.onRewardedVideoClosed();
        });
        return true;
    }

    @Override
    public void destroy()
    {
        loaded = false;
    }
}
