/*
 * Robolectric tests drive an AndroidWebView built with handle 7 and check two things: the platform
 * WebView it creates and the callbacks it sends back to NativeHost. Each test begins at
 * NativeHost.startGame, so the ads layout exists and the recorded lists are empty. Most view calls
 * are followed by NativeHost.idle, which runs the work queued on the main looper, before any
 * assertion. The WebViewHost shadow records each callback as a string that carries the handle, so
 * tests compare exact, ordered lists.
 */
package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidWebViewTest
{
    /**
     * Game activity from startGame; the full-screen tests read its requested orientation and the
     * activity it starts.
     */
    private Activity activity;
    private AndroidWebView view;
    /**
     * Read only after NativeHost.idle has run the queued main-looper work that follows
     * construction.
     */
    private WebView webView;

    @Before
    public void startGame()
    {
        // startGame clears NativeHost's three lists and sets shouldOpenURL back to true.
        // DefoldSupport.Init then sets up AdsManager.parentViewGroup, which the view is expected
        // to join.
        activity = NativeHost.startGame();
        // The handle comes back as the first argument of every WebViewHost callback, which is why
        // expected strings read "FinishLoad 7", "Touch 7" and so on.
        view = new AndroidWebView(7);
        NativeHost.idle();
        webView = view.GetWebView();
    }

    @Test
    public void webViewStartsHiddenInTheAdsLayoutAndLoadsWhatItIsGiven()
    {
        ShadowWebView shadow = shadowOf(webView);
        assertSame(AdsManager.parentViewGroup, webView.getParent());
        assertEquals(View.GONE, webView.getVisibility());
        // GLAdsV2 is the bridge name that EvaluateJavaScript's generated script calls back
        // through, so the two must stay in step.
        assertTrue(shadow.getJavascriptInterface("GLAdsV2") instanceof WebViewJavaScriptInterface);
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        view.LoadURL("https://ads.test/page");
        NativeHost.idle();
        assertEquals("https://ads.test/page", shadow.getLastLoadedUrl());

        view.LoadHTMLFile("/data/ad.html");
        NativeHost.idle();
        assertEquals("file:///data/ad.html", shadow.getLastLoadedUrl());

        // Several calls are queued before a single idle. RunJavaScript shows up as a "javascript:"
        // URL load, so it is the last loaded URL even though LoadHTMLString came first.
        view.LoadHTMLString("<p>ad</p>", "https://ads.test/");
        view.RunJavaScript("start()");
        view.SetUserAgent("Game/1.0");
        view.SetUseWideViewPort(true);
        view.SetBounds(10, 20, 300, 200);
        view.SetVisible(true);
        NativeHost.idle();
        assertEquals("<p>ad</p>", shadow.getLastLoadDataWithBaseURL().data);
        assertEquals("javascript:start()", shadow.getLastLoadedUrl());
        assertEquals("Game/1.0", webView.getSettings().getUserAgentString());
        assertTrue(webView.getSettings().getUseWideViewPort());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // SetBounds(x, y, width, height) maps onto leftMargin, topMargin, width and height of the
        // RelativeLayout params: 10, 20, 300 and 200 here.
        assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals(View.VISIBLE, webView.getVisibility());

        view.ClearCacheAndCookies();
        NativeHost.idle();
        assertTrue(shadow.wasClearCacheCalled());
    }

    @Test
    public void pageEventsReachTheHostUntilRelease()
    {
        // The client is fetched once, before Release, so the end of the test can call it again and
        // show that nothing is forwarded any more.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, "https://ads.test/");
        // Only the description reaches the host: error -2 with "offline" is recorded as
        // "FailedLoad 7 offline".
        client.onReceivedError(webView, -2, "offline", "https://ads.test/");

        // With the flag false the host refuses and the view loads nothing. With it true the view
        // loads the URL itself. Both cases still record a ShouldOpenURL call first.
        NativeHost.shouldOpenURL = false;
        client.shouldOverrideUrlLoading(webView, "https://elsewhere.test/");
        assertNull(shadowOf(webView).getLastLoadedUrl());
        NativeHost.shouldOpenURL = true;
        client.shouldOverrideUrlLoading(webView, "https://next.test/");
        assertEquals("https://next.test/", shadowOf(webView).getLastLoadedUrl());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough to produce one "Touch 7" call.
        webView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        // The script is wrapped as eval inside a javascript: URL whose result goes to
        // GLAdsV2.OnJavaScriptEvaluated with the script id. The second case shows the escaping:
        // quote, backslash and newline in say("a\b") plus a newline become \", \\ and \n inside
        // the literal.
        view.EvaluateJavaScript("1+1", 3);
        NativeHost.idle();
        assertEquals("javascript:GLAdsV2.OnJavaScriptEvaluated(eval(\"1+1\"), 3);", shadowOf(webView).getLastLoadedUrl());
        view.EvaluateJavaScript("say(\"a\\b\")\n", 4);
        NativeHost.idle();
        assertEquals("javascript:GLAdsV2.OnJavaScriptEvaluated(eval(\"say(\\\"a\\\\b\\\")\\n\"), 4);", shadowOf(webView).getLastLoadedUrl());
        ((WebViewJavaScriptInterface) shadowOf(webView).getJavascriptInterface("GLAdsV2")).OnJavaScriptEvaluated("2", 3);

        // The bridge's OnJavaScriptEvaluated, called directly just above, arrives as
        // "JavaScriptEvaluated 7 2 3". Entries appear in the order the callbacks ran.
        assertEquals(Arrays.asList("FinishLoad 7", "FailedLoad 7 offline", "ShouldOpenURL 7 https://elsewhere.test/",
                "ShouldOpenURL 7 https://next.test/", "Touch 7", "JavaScriptEvaluated 7 2 3"), NativeHost.calls);

        // Calls are cleared after Release, so the empty check covers only the later
        // onPageFinished. Release also takes the web view out of its parent.
        view.Release();
        NativeHost.calls.clear();
        client.onPageFinished(webView, "about:blank");
        assertEquals(Collections.emptyList(), NativeHost.calls);
        assertNull(webView.getParent());
    }

    @Test
    public void newWindowHandsItsUrlToTheHost()
    {
        // onCreateWindow returns the new WebView through the transport in the message, and the
        // test takes it from there to drive the popup's client.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);

        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
        WebView window = transport.getWebView();
        // The popup's first URL reaches the host as one CreateWindow call with the handle, and
        // nothing else is recorded.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://popup.test/");

        assertEquals(Arrays.asList("CreateWindow 7 https://popup.test/"), NativeHost.calls);
    }

    @Test
    public void buttonReachesTheHostWhenClickedUntilRemoved()
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 4x4 PNG is encoded so that AddButton gets image bytes it can decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);

        // The last argument, 9, becomes the button's view id. findViewById finds it by that id,
        // the click reports it and RemoveButton and SetButtonBounds take it first.
        view.AddButton(png.toByteArray(), 1, 2, 30, 40, 9);
        view.SetButtonBounds(9, 5, 6, 30, 40);
        NativeHost.idle();
        View button = webView.findViewById(9);
        button.performClick();
        assertEquals(Arrays.asList("ButtonClicked 7 9"), NativeHost.calls);

        view.RemoveButton(9);
        NativeHost.idle();
        assertNull(webView.findViewById(9));
    }

    @Test
    public void fullScreenInTheGameActivityLocksThenRestoresItsOrientation()
    {
        // A portrait request locks the game activity to USER_PORTRAIT. DismissFullScreen is
        // asserted without an idle, so it restores UNSPECIFIED at once.
        view.PresentFullScreen(Configuration.ORIENTATION_PORTRAIT);
        NativeHost.idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, webView.getVisibility());

        view.DismissFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void fullScreenActivityShowsTheViewAndGivesItBack()
    {
        // With the flag set, presenting starts a FullScreenActivity by intent. Robolectric only
        // records that intent, so the test builds the activity from it and checks that the web
        // view moved into its content.
        view.useFullScreenActivity = true;
        view.PresentFullScreen(Configuration.ORIENTATION_LANDSCAPE);
        NativeHost.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<FullScreenActivity> controller = Robolectric.buildActivity(FullScreenActivity.class, intent).setup();
        FullScreenActivity fullScreen = controller.get();
        assertSame(fullScreen.findViewById(android.R.id.content), webView.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, fullScreen.getRequestedOrientation());

        view.DismissFullScreen();
        NativeHost.idle();
        // The dismissed activity finishes, but the web view is checked back in the ads layout only
        // after destroy has run.
        assertTrue(fullScreen.isFinishing());
        controller.destroy();
        assertSame(AdsManager.parentViewGroup, webView.getParent());
        assertFalse(view.isPresentingFullScreen);
    }
}
