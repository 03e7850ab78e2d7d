/*
 * Stand-in for the Vungle SDK, which is not served here: the outcome of init.
 */
package com.vungle.publisher;

public interface VungleInitListener
{
    void onSuccess();

    void onFailure(Throwable e);
}
