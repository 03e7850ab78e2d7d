package com.solsatra.PublishingSDK;

/**
 * Maps an SDK placement to the game's ads location and its ad type.
 */
class LocationStruct
{
    public final String adsLocation;
    public final String sdkLocation;
    public final int adType;

    public LocationStruct(String adsLocation, String sdkLocation, int adType)
    {
        this.adsLocation = adsLocation;
        this.sdkLocation = sdkLocation;
        this.adType = adType;
    }
}
