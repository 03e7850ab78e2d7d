/*
 * Stand-in for the Unity Ads SDK, which is not served here. Every placement with a non-empty id
 * is ready once the SDK is initialised with a non-empty game id; a shown ad starts and finishes
 * completed.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds
{
    public enum PlacementState
    {
        READY,
        NOT_AVAILABLE
    }

    public enum FinishState
    {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    public enum UnityAdsError
    {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    private static final String VERSION = "stand-in";

    private static boolean s_debugMode = false;
    private static boolean s_initialized = false;
    private static IUnityAdsListener s_listener;

    private static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static String getVersion()
    {
        // Always returns a fixed string in this stub, whereas Unity Ads reports the version of its
        // SDK.
        return VERSION;
    }

    public static void setDebugMode(boolean debugMode)
    {
        s_debugMode = debugMode;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode)
    {
        if (s_debugMode)
            Log.d("UnityAds", "initialize(" + gameId + ", testMode = " + testMode + ")");
        s_listener = listener;
        s_initialized = gameId != null && !gameId.isEmpty();
        if (!s_initialized)
            post(() -> listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Empty game id"));
    }

    public static boolean isReady(String placementId)
    {
        return s_initialized && placementId != null && !placementId.isEmpty();
    }

    /**
     * The activity argument is ignored in this stub, while Unity Ads shows the ad from it.
     */
    public static void show(Activity activity, final String placementId)
    {
        final IUnityAdsListener l = s_listener;
        if (!isReady(placementId))
        {
            post(() -> l.onUnityAdsError(s_initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED,
                    "Placement " + placementId + " is not ready"));
            return;
        }
        post(() -> {
            l.onUnityAdsStart(placementId);
            l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
    }
}
