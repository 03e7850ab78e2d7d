/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: the AdMob adapter that a
 * request's network extras are keyed by.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter
{
}
