package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Locks the game's activity to the orientation of a full-screen ad and gives it back its own
 * orientation afterwards.
 */
class GLAdsUtils
{
    /**
     * The orientation the activity asked for before the first lock; null while nothing is locked,
     * so a second lock keeps the first saved value.
     */
    private static Integer s_savedOrientation = null;

    static void SetOrientation(int o)
    {
        Activity activity = Utils.getActivity();
        if (s_savedOrientation == null)
        {
            s_savedOrientation = activity.getRequestedOrientation();
        }
        activity.setRequestedOrientation(ToScreenOrientation(o));
    }

    static void RestoreOrientation()
    {
        if (s_savedOrientation != null)
        {
            Utils.getActivity().setRequestedOrientation(s_savedOrientation);
            s_savedOrientation = null;
        }
    }

    /**
     * Maps a Configuration.ORIENTATION_* value as IGP.LockOrientation does: portrait stays
     * portrait, and any other value, 0 included, gives landscape.
     */
    static int ToScreenOrientation(int o)
    {
        if (o == Configuration.ORIENTATION_PORTRAIT)
            return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
        return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }
}
