/*
 * Stand-in for the Audience Network SDK, which is not served here: why an ad failed.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError
{
    /** What a load for an empty placement id fails with. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage)
    {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Posts onLoaded, or the listener's error for an empty placement id. */
    static void load(Ad ad, String placementId, AdListener listener, Runnable onLoaded)
    {
        post(() -> {
            if (placementId == null || placementId.isEmpty())
                listener.onError(ad, NO_FILL);
            else
                onLoaded.run();
        });
    }
}
