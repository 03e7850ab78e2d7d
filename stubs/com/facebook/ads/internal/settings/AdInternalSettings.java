/*
 * Stand-in for the Audience Network SDK, which is not served here: its settings. In test mode
 * the stand-in's ads say that they are test ads.
 */
package com.facebook.ads.internal.settings;

public final class AdInternalSettings
{
    private static boolean testMode = false;

    public static void setTestMode(boolean enabled)
    {
        testMode = enabled;
    }

    public static boolean isTestMode()
    {
        return testMode;
    }
}
