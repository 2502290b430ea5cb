/*
 * Robolectric tests for the menu's links. The hint label opens ColorPickerDialog, whose wheel is
 * driven with raw touches and whose chosen colour must reach MainScene's badge; the share label
 * and banner must start a chooser around ACTION_SEND and an ACTION_VIEW of the banner link. A
 * third test checks ColorPickerDialog.colorAt against its stop table.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import app.game.config.Constants;
import app.lobby.ColorPickerDialog;
import app.lobby.MainScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu's hint label (colour picker), share label and banner. */
@RunWith(RobolectricTestRunner.class)
public class MenuLinksTest {
    private final GameDriver driver = new GameDriver();

    /**
     * Sends pixel coordinates straight to the wheel view, bypassing GameDriver's design scaling.
     */
    private static void touch(ColorPickerDialog.ColorWheel wheel, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void hintLabelPicksColourThatPlayCarries() throws InterruptedException {
        driver.menu();
        driver.tap(Constants.HINT_LABEL, Constants.HINT_LABEL_AREA);
        // Runs the main looper so that what the tap posted is handled and the dialog shown.
        driver.frames(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorPickerDialog.ColorWheel wheel = (ColorPickerDialog.ColorWheel)
                ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // The wheel's selector must start at the current player colour.
        assertEquals(driver.game.playerColor, wheel.selectorPaint.getColor());

        // On the ring, up and to the left of the centre: atan2 is negative there.
        float ring = wheel.radius * 2.5f;
        // 0.8 and 0.6 make a 3-4-5 triangle, so the point is exactly ring pixels from the centre;
        // atan2(-0.6, -0.8) is about -2.50 rad, or -0.398 of a turn.
        float dx = -ring * 0.8f;
        float dy = -ring * 0.6f;
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.centerX + dx, wheel.centerY + dy);
        // Adding 1 moves that negative fraction into 0..1, about 0.602.
        int picked = ColorPickerDialog.colorAt((float) (Math.atan2(dy, dx) / (2 * Math.PI)) + 1);
        assertEquals(picked, wheel.selectorPaint.getColor());

        // A press at the centre released out on the ring must leave the dialog open.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.centerX, wheel.centerY);
        touch(wheel, MotionEvent.ACTION_UP, wheel.centerX + ring, wheel.centerY);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        // A press and a release one pixel from the centre must close it and commit the picked
        // colour.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.centerX, wheel.centerY);
        touch(wheel, MotionEvent.ACTION_UP, wheel.centerX + 1, wheel.centerY);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(picked, driver.game.playerColor);

        // The chosen colour has to survive into online play as the badge's tint.
        driver.tap(Constants.START_BUTTON, Constants.START_BUTTON_AREA);
        driver.until(() -> driver.game.scene instanceof MainScene);
        assertEquals(picked, ((MainScene) driver.game.scene).badge.color);
    }

    @Test
    public void shareLabelAndBannerStartTheirIntents() throws InterruptedException {
        driver.menu();
        driver.tap(Constants.SHARE_LABEL, Constants.SHARE_LABEL_AREA);
        driver.frames(1);
        // GameBean wraps the share intent in a chooser, so the ACTION_SEND sits inside
        // EXTRA_INTENT.
        Intent chooser = shadowOf(driver.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(driver.game.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

        driver.tap(Constants.BANNER, Constants.BANNER_AREA);
        driver.frames(1);
        Intent view = shadowOf(driver.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(driver.game.getString(R.string.banner_link), view.getDataString());
    }

    @Test
    public void colorAtClampsAtBothEndsAndBlendsBetweenStops() {
        int[] stops = ColorPickerDialog.HUE_COLORS;
        // Inputs below 0 and above 1 clamp to the first and last stops.
        assertEquals(stops[0], ColorPickerDialog.colorAt(-0.5f));
        assertEquals(stops[0], ColorPickerDialog.colorAt(0));
        assertEquals(stops[stops.length - 1], ColorPickerDialog.colorAt(1));
        assertEquals(stops[stops.length - 1], ColorPickerDialog.colorAt(1.5f));
        // 0.25 lands exactly on stop 2; together with the next assertion this puts the stops 0.125
        // apart.
        assertEquals(stops[2], ColorPickerDialog.colorAt(0.25f));
        // 0.3 lies 40% of the way from stop 2 (0000CC) to stop 3 (00CCCC): green 0.4 * 204 = 82.
        assertEquals(0xFF0052CC, ColorPickerDialog.colorAt(0.3f));
    }
}
