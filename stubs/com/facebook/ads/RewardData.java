/*
 * Stand-in for the Audience Network SDK, which is not served here: the user and currency that a
 * server reward is given for.
 */
package com.facebook.ads;

public class RewardData
{
    private final String userId;
    private final String currency;

    public RewardData(String userId, String currency)
    {
        this.userId = userId;
        this.currency = currency;
    }
}
