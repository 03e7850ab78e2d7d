/*
 * Robolectric tests drive the IGP activity that shows a more-games page in a WebView. Before each
 * test the game asks IGP to open a URL, the test captures the started intent and builds IGP from
 * it up to create, and takes its WebView as the content view's first child; After destroys it. The
 * open helper sends a URL through the page's WebViewClient and returns whether IGP took over the
 * load. Link schemes, redirects and the close command are checked through that helper.
 */
package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IGPTest
{
    private Activity game;
    private ActivityController<IGP> controller;
    private IGP igp;
    private WebView webView;

    @Before
    public void openMoreGames()
    {
        game = NativeHost.startGame();
        // Language 0 is set before every test so that the dialog test starts from a known
        // language.
        IGP.SetGameLanguage(0);
        IGP.ShowMoreFreeGames("https://igp.test/games");
        NativeHost.idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        controller = Robolectric.buildActivity(IGP.class, intent).create();
        igp = controller.get();
        webView = (WebView) ((ViewGroup) igp.findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void closeMoreGames()
    {
        controller.destroy();
    }

    /**
     * Returns the value of shouldOverrideUrlLoading: true when IGP handles the URL itself, false
     * when the WebView should load it.
     */
    private boolean open(String url)
    {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void moreGamesPageOpensOnceAndCloses()
    {
        assertEquals("https://igp.test/games", shadowOf(webView).getLastLoadedUrl());

        // A second request while IGP is open starts no further activity.
        IGP.ShowMoreFreeGames("https://igp.test/other");
        NativeHost.idle();
        assertNull(shadowOf(game).getNextStartedActivity());

        IGP.CloseIGP();
        NativeHost.idle();
        assertTrue(igp.isFinishing());
    }

    @Test
    public void pageLinksLeaveForTheirStoresOrClose()
    {
        // Each scheme is handled by IGP and becomes an activity intent with a web address. market:
        // builds a store page from the id, skt: builds a short link from the number, link: drops
        // its prefix, and exit: finishes IGP.
        assertTrue(open("market://details?id=com.game"));
        assertEquals("https://play.google.com/store/apps/details?id=com.game",
                shadowOf(igp).getNextStartedActivity().getDataString());

        assertTrue(open("skt:123"));
        assertEquals("https://tsto.re/123", shadowOf(igp).getNextStartedActivity().getDataString());

        assertTrue(open("link:https://www.amazon.com/game"));
        assertEquals("https://www.amazon.com/game", shadowOf(igp).getNextStartedActivity().getDataString());

        assertTrue(open("exit:"));
        assertTrue(igp.isFinishing());
    }

    @Test
    public void playRedirectIsLoadedAndItsInstallPageIsUsedWhenTheGameIsMissing()
    {
        String redirect = "https://201205igp.solsatra.com/redir/?t=bundle&ctg=PLAY&type=SKTMARKET";

        // With &pp=1 the redirect is loaded without that parameter. The same URL without it is
        // then left to the WebView, which is why the second open returns false.
        assertTrue(open(redirect + "&pp=1"));
        assertEquals(redirect, shadowOf(webView).getLastLoadedUrl());
        assertFalse(open(redirect));

        // play: with a package that is not installed loads the install redirect instead. t becomes
        // game, ctg becomes FRINSTALL, the old category goes in old_ctg and type is kept.
        assertTrue(open("play:com.missing.game?from=igp"));
        assertEquals("https://201205igp.solsatra.com/redir/?t=game&ctg=FRINSTALL&old_ctg=PLAY&type=SKTMARKET",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughThePageOnlyWhenItAsksForIt()
    {
        IGP.IgpJsInterface bridge = (IGP.IgpJsInterface) shadowOf(webView).getJavascriptInterface("Android");
        // After the page reports "true", back runs the page's onBackPressed() instead of
        // finishing; "false" lets back close IGP.
        bridge.checkBackPressed("true");
        igp.onBackPressed();
        assertEquals("javascript:onBackPressed()", shadowOf(webView).getLastLoadedUrl());
        assertFalse(igp.isFinishing());

        bridge.checkBackPressed("false");
        igp.onBackPressed();
        assertTrue(igp.isFinishing());
    }

    @Test
    public void loadErrorShowsTheDialogInTheGameLanguageAndOkCloses()
    {
        // The language is changed after IGP opened, and the dialog still uses it, so the text is
        // chosen when the error arrives. Index 9 gives the same text as index 0.
        IGP.SetGameLanguage(1);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://igp.test/games");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(IGPStrings.getError(1), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(IGPStrings.getError(1).startsWith("La page"));
        assertEquals(IGPStrings.getError(0), IGPStrings.getError(9));

        // Pressing OK in the error dialog finishes IGP once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeHost.idle();
        assertTrue(igp.isFinishing());
    }
}
