/*
 * Stand-in for the Unity Ads SDK, which is not served here: values handed to the SDK, which it
 * holds once they are committed.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData
{
    private static final Map<String, Object> s_committed = new HashMap<>();

    private final Map<String, Object> entries = new HashMap<>();

    public MetaData(Context context)
    {
    }

    public boolean set(String key, Object value)
    {
        entries.put(key, value);
        return true;
    }

    public void commit()
    {
        synchronized (s_committed)
        {
            s_committed.putAll(entries);
        }
    }

    /** What the SDK holds for a key; tests read it. */
    public static Object getCommitted(String key)
    {
        synchronized (s_committed)
        {
            return s_committed.get(key);
        }
    }
}
