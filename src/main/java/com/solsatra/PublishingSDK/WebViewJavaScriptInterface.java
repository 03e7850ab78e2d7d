/*
 * Passes each result that a page script reports, with its script id, on to the owning
 * AndroidWebView.
 */
package com.solsatra.PublishingSDK;

import android.webkit.JavascriptInterface;

/**
 * The "GLAdsV2" bridge that page scripts call.
 */
class WebViewJavaScriptInterface
{
    private final AndroidWebView view;

    WebViewJavaScriptInterface(AndroidWebView view)
    {
        this.view = view;
    }

    @JavascriptInterface
    public void OnJavaScriptEvaluated(String result, int scriptID)
    {
        view.OnJavaScriptEvaluated(result, scriptID);
    }
}
