/*
 * Stand-in for the Audience Network SDK, which is not served here: the server reward callbacks
 * of a rewarded video that has reward data.
 */
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener
{
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
