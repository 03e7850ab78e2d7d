/*
 * Stand-in for the Audience Network SDK, which is not served here: the "AdChoices" mark of a
 * native ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout
{
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable)
    {
        super(context);
    }
}
