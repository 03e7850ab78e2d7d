package com.solsatra.PublishingSDK;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page's request for a new window is handed to a throwaway WebView, whose first navigation
 * gives the URL that the window was opened for.
 */
class GLWebChromeClient extends WebChromeClient
{
    private final AndroidWebView view;

    GLWebChromeClient(AndroidWebView view)
    {
        this.view = view;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {
        final WebView windowView = new WebView(webView.getContext());
        windowView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView w, String url)
            {
                view.OnCreateWindow(view.GetTime(), url);
                windowView.destroy();
                return true;
            }
        });

        ((WebView.WebViewTransport) resultMsg.obj).setWebView(windowView);
        resultMsg.sendToTarget();
        return true;
    }
}
