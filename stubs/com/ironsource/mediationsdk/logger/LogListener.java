/*
 * Stand-in for the IronSource SDK, which is not served here: receives its log messages.
 */
package com.ironsource.mediationsdk.logger;

public interface LogListener
{
    void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel);
}
