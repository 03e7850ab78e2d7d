package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows an AndroidWebView's WebView full screen when the game runs in a NativeActivity, whose
 * window cannot host it. Static fields carry the web view and orientation into onCreate.
 */
public class FullScreenActivity extends Activity
{
    private static FullScreenActivity s_instance = null;
    private static WebView s_webView = null;
    private static int s_orientation = 0;

    static void Present(final WebView webView, final int orientation)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            s_webView = webView;
            s_orientation = orientation;
            Activity a = Utils.getActivity();
            a.startActivity(new Intent(a, FullScreenActivity.class));
        } });
    }

    static void SetOrientation(int o)
    {
        s_orientation = o;
        if (s_instance != null)
        {
            s_instance.setRequestedOrientation(GLAdsUtils.ToScreenOrientation(o));
        }
    }

    static void Dismiss()
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            if (s_instance != null)
            {
                s_instance.finish();
            }
        } });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        s_instance = this;
        setRequestedOrientation(GLAdsUtils.ToScreenOrientation(s_orientation));

        JavaUtils.RemoveViewFromParent(s_webView);
        s_webView.setVisibility(View.VISIBLE);
        setContentView(s_webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Gives the web view back to the ads layout, still visible and full size, as the in-place
     * full-screen path leaves it.
     */
    @Override
    protected void onDestroy()
    {
        if (s_webView != null)
        {
            JavaUtils.RemoveViewFromParent(s_webView);
            Utils.getView().addView(s_webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            s_webView = null;
        }
        s_instance = null;
        super.onDestroy();
    }
}
