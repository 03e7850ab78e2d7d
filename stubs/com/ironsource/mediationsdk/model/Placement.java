/*
 * Stand-in for the IronSource SDK, which is not served here: the placement an ad was shown in.
 */
package com.ironsource.mediationsdk.model;

public class Placement
{
    private final String placementName;

    public Placement(String placementName)
    {
        this.placementName = placementName;
    }
}
