/*
 * Stand-in for the IronSource SDK, which is not served here: the tags of its log messages.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger
{
    public enum IronSourceTag
    {
        API
    }
}
