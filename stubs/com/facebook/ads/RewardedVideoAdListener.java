/*
 * Stand-in for the Audience Network SDK, which is not served here: rewarded video callbacks.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener
{
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
