/*
 * Stand-in for the Vungle SDK, which is not served here: the options of a played ad.
 */
package com.vungle.publisher;

public class AdConfig
{
    private String incentivizedUserId;

    public void setIncentivizedUserId(String incentivizedUserId)
    {
        this.incentivizedUserId = incentivizedUserId;
    }

    /** The user id that a rewarded view is credited to; tests read it. */
    public String getIncentivizedUserId()
    {
        return incentivizedUserId;
    }
}
