/*
 * Robolectric tests check what DefoldSupport does against a started activity. Init is expected to
 * place a full-width RelativeLayout as the last child of the activity's content, and to publish
 * that layout, the activity and display-derived sizes through AdsManager and JavaUtils statics.
 * ShowAlert is expected to show a dialog with the given text and an OK button.
 */
package com.solsatra.PublishingSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DefoldSupportTest
{
    @Test
    public void initPutsTheAdsLayoutOverTheGameAndHandsItToTheSdk()
    {
        Activity activity = NativeHost.startGame();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Being the last child of the content view puts the ads layout above the game's own views.
        assertSame(AdsManager.relativeLayout, content.getChildAt(content.getChildCount() - 1));
        assertSame(AdsManager.relativeLayout, AdsManager.parentViewGroup);
        assertSame(activity, AdsManager.mainActivity);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, AdsManager.relativeLayout.getLayoutParams().width);
        // The banner width is 320 scaled by display density and truncated to int; at density 2.0
        // that gives 640 px.
        assertEquals((int) (320 * JavaUtils.density), JavaUtils.banner_width);
        assertTrue(JavaUtils.displayWidthPx > 0);
    }

    @Test
    public void showAlertShowsTheTextWithAnOkButton()
    {
        NativeHost.startGame();

        // No idle follows, so the dialog is already showing when this call returns.
        DefoldSupport.ShowAlert("Saved");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
