/*
 * Stand-in for the Audience Network SDK, which is not served here: the view a native ad's media
 * is shown in, placed by layouts.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout
{
    public MediaView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
