/*
 * Checks what MainActivity does when the licence check is refused. The checker here always
 * refuses, by posting dontAllow to the main looper. launch() runs that answer, so each test starts
 * with touch turned off and the unlicensed dialog as the latest dialog. Each test then presses one
 * of the dialog's three buttons or taps the screen.
 */
package com.galvarex.kik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LicenceTest extends LaunchedTest {
    private AlertDialog dialog;

    @Before
    public void refused() {
        launch();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusalTurnsTouchOffAndShowsTheUnlicensedDialog() {
        // touchEnabled is read directly from the view, and the refusal is expected to have cleared
        // it.
        assertFalse(gameView().touchEnabled);
        assertTrue(dialog.isShowing());
        assertEquals("Application not licensed", shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage());
        assertEquals("Buy", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void retryStartsANewCheck() {
        // Retry starts another check, and idle() runs its refusal. The same dialog is expected to
        // show again, and the activity is expected not to finish.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quitFinishes() {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buyOpensTheMarketPageAndFinishes() {
        // Buy is expected to start a view intent for the market page and then finish the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("http://market.android.com/details?id=com.galvarex.kik", market.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapWhileNoCheckIsPendingStartsOne() {
        // Dismissing the dialog without pressing a button leaves no check pending, so the next tap
        // should start one.
        dialog.dismiss();
        // This first tap is consumed because it starts the check.
        assertTrue(activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300)));
        // The check is pending now, so the next tap is not consumed and starts none.
        assertFalse(activity.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300)));
        // idle() runs the new refusal, which shows the same dialog object again.
        idle();
        assertTrue(dialog.isShowing());
    }
}
