/*
 * Stand-in for Google Play services, which are not served here: thrown when they are missing.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception
{
}
