package com.game.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.game.config.ScreenScale;
import app.lobby.MenuScene;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts GameBean as Android would and drives its frame loop by the main looper's clock. */
class GameDriver {
    final ActivityController<GameBean> controller = Robolectric.buildActivity(GameBean.class).setup();
    final GameBean game = controller.get();
    final Bitmap screen = Bitmap.createBitmap(game.getResources().getDisplayMetrics().widthPixels,
            game.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
    final Canvas canvas = new Canvas(screen);

    /** Runs frames, each drawn through the view as the screen would draw it. */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GameBean.FRAME_MS));
            view().draw(canvas);
        }
    }

    View view() {
        return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs frames until done holds; other threads get a moment between frames. */
    void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            frames(1);
            Thread.sleep(1);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs frames until the menu is up and takes taps. */
    MenuScene menu() throws InterruptedException {
        until(() -> game.scene instanceof MenuScene && ((MenuScene) game.scene).timer.state == 0);
        return (MenuScene) game.scene;
    }

    /** A touch at a design point, through the game's view. */
    void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * ScreenScale.scaleX + 0.5f,
                y * ScreenScale.scaleY + 0.5f, 0));
    }

    /** A press and release in the middle of a sprite's touch area. */
    void tap(int[] frame, int[] area) {
        int x = frame[0] + area[0] + area[2] / 2;
        int y = frame[1] + area[1] + area[3] / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }
}
