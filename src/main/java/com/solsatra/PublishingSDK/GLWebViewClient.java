package com.solsatra.PublishingSDK;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the page events of an AndroidWebView's WebView back to it.
 */
class GLWebViewClient extends WebViewClient
{
    private final AndroidWebView view;

    GLWebViewClient(AndroidWebView view)
    {
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url)
    {
        view.OnFinishLoad();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
        view.OnFailedLoad(description);
    }

    /**
     * A link is loaded in place only when the host agrees; otherwise the navigation is dropped.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        if (view.ShouldOpenURL(url))
        {
            webView.loadUrl(url);
        }
        return true;
    }
}
