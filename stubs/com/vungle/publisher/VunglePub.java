/*
 * Stand-in for the Vungle SDK, which is not served here. init succeeds for a non-empty app id;
 * loadAd makes playable only the placements given to init; a played ad starts, ends as a
 * successful view and is used up.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class VunglePub
{
    /**
     * A fixed string in this stub, unlike Vungle, where this constant names the SDK version.
     */
    public static final String VERSION = "stand-in";

    private static final VunglePub s_instance = new VunglePub();

    private final Set<String> placements = new HashSet<>();
    private final Set<String> playable = new HashSet<>();
    private final AdConfig globalAdConfig = new AdConfig();
    private VungleAdEventListener[] listeners = {};
    private boolean paused = false;

    public static VunglePub getInstance()
    {
        return s_instance;
    }

    private static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public void init(Context context, String appId, String[] placementIds, final VungleInitListener listener)
    {
        placements.clear();
        playable.clear();
        if (appId == null || appId.isEmpty())
        {
            post(() -> listener.onFailure(new IllegalArgumentException("Empty app id")));
            return;
        }
        placements.addAll(Arrays.asList(placementIds));
        post(listener::onSuccess);
    }

    public void clearAndSetEventListeners(VungleAdEventListener... eventListeners)
    {
        listeners = eventListeners;
    }

    public void loadAd(final String placementId)
    {
        final boolean known = placements.contains(placementId);
        if (known)
            playable.add(placementId);
        final VungleAdEventListener[] ls = listeners;
        post(() -> {
            for (VungleAdEventListener l : ls)
                l.onAdAvailabilityUpdate(placementId, known);
        });
    }

    public boolean isAdPlayable(String placementId)
    {
        return playable.contains(placementId);
    }

    /**
     * The config argument is ignored in this stub, so its options, such as the incentivized user
     * id, never reach the play, unlike in Vungle.
     */
    public void playAd(final String placementId, AdConfig config)
    {
        final boolean canPlay = playable.remove(placementId);
        final VungleAdEventListener[] ls = listeners;
        post(() -> {
            for (VungleAdEventListener l : ls)
            {
                if (!canPlay)
                {
                    l.onUnableToPlayAd(placementId, "No ad is loaded for this placement");
                    continue;
                }
                l.onAdStart(placementId);
                l.onAdEnd(placementId, true, false);
            }
        });
    }

    public AdConfig getGlobalAdConfig()
    {
        return globalAdConfig;
    }

    public void onPause()
    {
        paused = true;
    }

    public void onResume()
    {
        paused = false;
    }

    /** Whether the app's activity told the SDK it is paused; tests read it. */
    public boolean isPaused()
    {
        return paused;
    }
}
