/*
 * Wraps an Android WebView for native code that holds an opaque handle (parent) and gets its
 * callbacks through JNI. The constructor records the handle and chooses FullScreenActivity when
 * the host activity is a NativeActivity. It then posts the WebView's creation to the main thread,
 * so the webView field stays null until that task runs. Almost every later operation also posts
 * its work to the main thread, since a WebView must be used from the UI thread. Load, URL, touch
 * and new-window events from the clients and the JavaScript bridge go to native code only until
 * Release sets isReleased. Image buttons drawn over the page are kept in a map keyed by their view
 * id.
 */
package com.solsatra.PublishingSDK;

import android.app.NativeActivity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import java.util.HashMap;

class AndroidWebView implements View.OnTouchListener
{
    private static String TAG = "GLADS";

    WebView webView = null;
    /**
     * Holds the last value passed to SetOrientation. On the FullScreenActivity path
     * PresentFullScreen does not call SetOrientation, so this field is not updated there.
     */
    int orientation = 0;
    /**
     * True from PresentFullScreen until DismissFullScreen. It makes the dismiss, or the
     * orientation restore, happen once for each presentation.
     */
    boolean isPresentingFullScreen = false;
    /**
     * Set inside Release's main-thread task, before the clients are swapped. The callback methods
     * check it, so no event reaches the native handle after release.
     */
    boolean isReleased = false;
    /**
     * Set only by EnableModalWebView and never cleared in this class.
     */
    boolean openWithModalWebview = false;
    String modalWebviewParams = "{}";
    /**
     * Chosen once, in the constructor, from the type of the host activity. It decides whether
     * orientation and full-screen requests go to FullScreenActivity or to GLAdsUtils.
     */
    boolean useFullScreenActivity = false;

    // Keeps references to the added buttons
    HashMap buttons;

    // Hold a copy of the parent object (used for callbacks)
    long parent;

    /**
     * StartWebView only posts the creation, so the constructor returns before the WebView exists.
     * Methods that use webView inside their own posted tasks depend on those tasks running after
     * the creation task.
     */
    AndroidWebView(long p)
    {
        parent = p;
        buttons = new HashMap();
        useFullScreenActivity = Utils.getActivity() instanceof NativeActivity;
        StartWebView();
    }

    void SetInitialScale(final int scale)
    {
        Utils.RunOnMainThreadAsync(new Runnable() {
            @Override
            public void run()
            {
                webView.setInitialScale(scale);
            }
        });
    }

    void SetUseWideViewPort(final boolean value)
    {
        Utils.RunOnMainThreadAsync(new Runnable() {
            @Override
            public void run()
            {
                webView.getSettings().setUseWideViewPort(value);
            }
        });
    }

    /**
     * Unlike most methods here, this is not posted. It runs on the caller's thread and hands the
     * orientation to FullScreenActivity or GLAdsUtils, depending on the host.
     */
    void SetOrientation(int o)
    {
        orientation = o;
        if (useFullScreenActivity) {
            FullScreenActivity.SetOrientation(o);
        } else {
            GLAdsUtils.SetOrientation(o);
        }
    }

    WebView GetWebView()
    {
        return webView;
    }

    void StartWebView()
    {
        final AndroidWebView view = this;
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            webView = new WebView(Utils.getContext());
            webView.setScrollContainer(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.getSettings().setJavaScriptEnabled(true);
            // Both clients get this wrapper, so page events can come back to its callback methods.
            webView.setWebViewClient(new GLWebViewClient(view));
            webView.setWebChromeClient(new GLWebChromeClient(view));
            // Starts hidden until PresentFullScreen or SetVisible(true). The transparent
            // background lets whatever is underneath show through transparent parts of the page.
            webView.setVisibility(View.GONE);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setAppCacheEnabled(false);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            // With multiple windows supported, a page's window.open call goes to the chrome
            // client's onCreateWindow instead of navigating this view.
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // Keep scripts of file URLs from reading other files or other origins
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
            }

            // Block plain-HTTP content in secure pages in lollipop
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }

            // Zoom out to fit the content width
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLoadWithOverviewMode(true);
            }

            // Enable auto-play of fullscreen videos in HTML5
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }

            // This wrapper is the touch listener. onTouch does not consume events, so the page
            // still scrolls and receives taps.
            webView.setOnTouchListener(view);
            webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The view is attached to Utils.getView(), and Release removes it from that same
            // parent.
            Utils.getView().addView(webView);

            // Expose the javascript bridge as "GLAdsV2"
            webView.addJavascriptInterface(new WebViewJavaScriptInterface(view), "GLAdsV2");
        } });
    }

    boolean HasValidParentView()
    {
        return Utils.getView() != null;
    }

    /**
     * This dereferences Utils.getView() directly, so callers should check HasValidParentView
     * first.
     */
    boolean IsParentViewHardwareAccelerated()
    {
        return Utils.getView().isHardwareAccelerated();
    }

    /**
     * On the activity path the WebView is handed to FullScreenActivity with the orientation.
     * Otherwise the orientation is applied at once, and a posted task stretches the view to fill
     * its parent, raises it and shows it.
     */
    void PresentFullScreen(final int orientation)
    {
        isPresentingFullScreen = true;

        if (useFullScreenActivity) {
            FullScreenActivity.Present(webView, orientation);
        } else {
            SetOrientation(orientation);
            Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
            {
                webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.bringToFront();
                webView.setVisibility(View.VISIBLE);
            } });
        }
    }

    /**
     * Does nothing unless a presentation is active, so a second call, or the call made by Release,
     * has no effect after a dismissal.
     */
    void DismissFullScreen()
    {
        if (isPresentingFullScreen) {
            isPresentingFullScreen = false;
            if (useFullScreenActivity) {
                FullScreenActivity.Dismiss();
            } else {
                GLAdsUtils.RestoreOrientation();
            }
        }
    }

    /**
     * Dismisses full screen first, then tears down through RunOnMainThread rather than the Async
     * variant used elsewhere. The plain clients are swapped in before about:blank is loaded, so
     * the custom clients do not report that blank load. The view is removed from its parent before
     * destroy(), and the field is nulled afterwards.
     */
    void Release()
    {
        DismissFullScreen();
        Utils.RunOnMainThread(new Runnable() { @Override public void run()
        {
            isReleased = true;
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl("about:blank");
            Utils.getView().removeView(webView);
            webView.destroy();
            webView = null;
        } });
    }

    void SetBounds(final int x, final int y, final int width, final int height)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override @SuppressWarnings("deprecation") public void run()
        {
            // The layout params are computed inside the posted task, so they match the parent
            // view's type at the time the task runs.
            webView.setLayoutParams(GetLayoutParams(x, y, width, height));
        } });
    }

    void BringToFront()
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            webView.bringToFront();
        } });
    }

    void SetVisible(final boolean visible)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            webView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } });
    }

    void LoadHTMLFile(final String htmlFile)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            String url = "file://" + htmlFile;
            webView.loadUrl(url);
        } });
    }

    void LoadHTMLString(final String htmlString, final String baseURL)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            // baseURL resolves relative links in the markup. The history URL is left null.
            webView.loadDataWithBaseURL(baseURL, htmlString, "text/html", "UTF-8", null);
        } });
    }

    void LoadURL(final String url)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            webView.loadUrl(url);
        } });
    }

    void RunJavaScript(final String script)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            // A javascript: URL runs the script in the page that is currently loaded. No result
            // comes back; EvaluateJavaScript is the variant that returns one.
            webView.loadUrl("javascript:" + script);
        } });
    }

    void EvaluateJavaScript(final String script, final int scriptID)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            // call back with the final evaluated script, passed to eval as a quoted string literal
            webView.loadUrl(String.format("javascript:GLAdsV2.OnJavaScriptEvaluated(eval(%s), %d);", JSONObject.quote(script), scriptID));
        } });
    }

    /**
     * x and y become left and top margins for RelativeLayout and FrameLayout parents, and an
     * absolute position for AbsoluteLayout. Any other parent type gives null.
     */
    ViewGroup.LayoutParams GetLayoutParams(int x, int y, int width, int height)
    {
        ViewGroup.LayoutParams parms = null;
        ViewGroup view = Utils.getView();

        if (view instanceof RelativeLayout) {
            parms = new RelativeLayout.LayoutParams(width, height);
            ((RelativeLayout.LayoutParams)parms).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams)parms).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams)parms).setMargins(x, y, 0, 0);
        } else if (view instanceof FrameLayout) {
            parms = new FrameLayout.LayoutParams(width, height);
            ((FrameLayout.LayoutParams)parms).setMargins(x, y, 0, 0);
        } else if (view instanceof AbsoluteLayout) {
            parms = new AbsoluteLayout.LayoutParams(width, height, x, y);
        }

        return parms;
    }

    // buttons

    void AddButton(final byte[] pngImage, final int x, final int y, final int width, final int height, final int id)
    {
        // The id is both the view id and the map key. This lets the click listener send the id to
        // native code with v.getId(), and lets RemoveButton and SetButtonBounds find the button
        // again. pngImage is decoded into a bitmap, and the button is placed inside the WebView
        // with AbsoluteLayout params.
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            ImageButton button = new ImageButton(Utils.getContext());
            button.setId(id);

            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeButtonClicked(parent, v.getId());
                }
            };

            button.setOnClickListener(onClick);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setScaleType(ImageView.ScaleType.CENTER_CROP);
            button.setPadding(0, 0, 0, 0);
            button.setImageBitmap(BitmapFactory.decodeByteArray(pngImage, 0, pngImage.length));
            // need to persist the button reference to remove it later
            buttons.put(id, button);
            webView.addView(button, new AbsoluteLayout.LayoutParams(width, height, x, y));
        } });
    }

    void RemoveButton(final int id)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            // The id is boxed to an Integer for the lookup, matching the key stored by AddButton.
            ImageButton button = (ImageButton)buttons.get(id);
            webView.removeView(button);
        } });
    }

    void SetButtonBounds(final int id, final int x, final int y, final int width, final int height)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            ImageButton button = (ImageButton)buttons.get(id);
            // Sets new AbsoluteLayout params, as AddButton does, so x and y stay positions inside
            // the WebView.
            button.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
        } });
    }

    void SetUserAgent(final String userAgent)
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @Override public void run()
        {
            webView.getSettings().setUserAgentString(userAgent);
        } });
    }

    void EnableModalWebView()
    {
        openWithModalWebview = true;
    }

    void ClearCacheAndCookies()
    {
        Utils.RunOnMainThreadAsync(new Runnable() { @SuppressWarnings("deprecation")
        @Override public void run()
        {
            // Passing true also deletes the cache files on disk. CookieManager is process-wide, so
            // the cookie removal below affects every WebView in the app.
            webView.clearCache(true);
            webView.clearHistory();

            // Before API 22, cookie changes go through CookieSyncManager and are written out by
            // sync(). From API 22 on, flush() does that job.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(webView.getContext());
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        } });
    }


    //
    // Native Callbacks (through JNI)
    //

    void OnFinishLoad() { if (!isReleased) NativeOnFinishLoad(parent); }
    /**
     * Like OnFinishLoad above, these forward to native code only while the wrapper has not been
     * released.
     */
    void OnFailedLoad(String description) { if (!isReleased) NativeOnFailedLoad(parent, description); }

    // Used by javascript bridge to communicate with the webview
    @JavascriptInterface
    public void OnJavaScriptEvaluated(String result, int scriptID) { if (!isReleased) NativeOnJavaScriptEvaluated(parent, result, scriptID); }

    /**
     * Once released, this returns true without asking native code.
     */
    boolean ShouldOpenURL(String url) { return isReleased ? true : NativeShouldOpenURL(parent, url); }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!isReleased) NativeOnTouch(parent);
        // Returning false leaves the event unconsumed; the native handle is only told that a touch
        // happened.
        return false;
    }

    /**
     * Has no release check, because it only reads a time from native code and does not use the
     * handle.
     */
    long GetTime() { return NativeGetTime(); }

    /**
     * The time value is passed through unchanged to the native handle.
     */
    void OnCreateWindow(long time, String url) { if (!isReleased) NativeOnCreateWindow(parent, time, url); }

    /**
     * These native methods must be provided by the loaded native library before any callback
     * fires.
     */
    public static native void NativeButtonClicked(long parent, int id);
    public static native void NativeOnFinishLoad(long parent);
    public static native void NativeOnFailedLoad(long parent, String description);
    public static native void NativeOnJavaScriptEvaluated(long parent, String result, int scriptID);
    public static native boolean NativeShouldOpenURL(long parent, String url);
    public static native void NativeOnTouch(long parent);
    public static native long NativeGetTime();
    public static native void NativeOnCreateWindow(long parent, long time, String url);

}
