/*
 * Stand-in for the IronSource SDK, which is not served here: banner sizes.
 */
package com.ironsource.mediationsdk;

public enum EBannerSize
{
    SMART,
    TABLET
}
