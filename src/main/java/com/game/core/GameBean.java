/*
 * Hosts the game in one plain View. onCreate fixes the design-to-pixel scale and reads the server
 * address and player name from resources, while onResume and onPause start and stop a frame
 * Runnable that posts itself again. The view's onDraw and onTouchEvent forward to whichever Scene
 * is current. Scenes change screens only by writing sceneId, which frame() reads on its next run;
 * playerColor, network and handler are shared state that scenes read and post to.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.game.base.Scene;
import app.game.config.ScreenScale;
import app.game.net.Network;
import app.lobby.ColorPickerDialog;
import app.lobby.FadeScene;
import app.lobby.HelpScene;
import app.lobby.MainScene;
import app.lobby.MenuScene;

/**
 * The activity that Android launches. It runs the frame loop on the main thread: a new scene
 * whenever sceneId changes (0 splash, 1 online play, 2 menu, 3 help, -2 finishes), then tick,
 * update and a redraw every 16 ms. Touches reach the scene in design coordinates.
 */
public class GameBean extends Activity {
    public static final int FRAME_MS = 16;

    public int sceneId;
    public int launchMode;
    public Handler handler;
    public Network network;
    /**
     * Opaque ARGB; the colour picker opened by message 2 replaces it.
     */
    public int playerColor = 0xFF0000CC;
    public String playerName;
    public String serverAddress;

    public Scene scene;
    /**
     * Starts at 0, the splash id; the scene == null check is what builds the first scene.
     */
    private int sceneIdShown;
    private long lastFrame;
    private View view;
    /**
     * One Runnable kept for every post, so removeCallbacks in onPause finds and cancels the
     * pending frame.
     */
    private final Runnable frame = this::frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example a 1080 x 1920 display gives scaleX 2.25 and scaleY 2.4.
        ScreenScale.scaleX = metrics.widthPixels / (float) ScreenScale.WIDTH;
        ScreenScale.scaleY = metrics.heightPixels / (float) ScreenScale.HEIGHT;
        serverAddress = getString(R.string.server_address);
        playerName = getString(R.string.player_name);
        network = new Network();
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
        view = new View(this) {
            @Override
            protected void onDraw(Canvas canvas) {
                if (scene != null) {
                    scene.draw(canvas);
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Pixels divided by the scale give design coordinates: x 540 at scaleX 2.25
                // becomes 240.
                scene.onTouch(event.getX() / ScreenScale.scaleX, event.getY() / ScreenScale.scaleY, event);
                return true;
            }
        };
        setContentView(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the clock so the first tick after a pause is not handed the whole paused time as
        // dt.
        lastFrame = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(frame);
    }

    @Override
    public void onBackPressed() {
        scene.onBackPressed();
    }

    private void frame() {
        // Checked first, so a finishing activity builds no new scene and posts no further frame.
        if (sceneId == -2) {
            finish();
            return;
        }
        if (scene == null || sceneId != sceneIdShown) {
            switch (sceneId) {
                case 1: scene = new MainScene(this); break;
                case 2: scene = new MenuScene(this); break;
                case 3: scene = new HelpScene(this); break;
                // 0 and any unknown id show the splash.
                default: scene = new FadeScene(this); break;
            }
            sceneIdShown = sceneId;
            // init() runs once per scene object, before its first tick.
            scene.init();
        }
        long now = SystemClock.uptimeMillis();
        scene.tick(now - lastFrame);
        lastFrame = now;
        scene.update();
        view.invalidate();
        // The delay counts from the end of this frame's work, so the real period is 16 ms plus
        // that work.
        handler.postDelayed(frame, FRAME_MS);
    }

    /**
     * Messages that the scenes post: 1 opens the banner's link, 2 picks the player's colour, 3
     * shares the game, 10 quits the game that is being played.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.banner_link))));
                return true;
            case 2:
                new ColorPickerDialog(this, color -> playerColor = color, playerColor).show();
                return true;
            case 3:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                startActivity(Intent.createChooser(share, null));
                return true;
            case 10:
                // Forwarded to whatever listener network holds at that moment.
                network.listener.onCommand(10);
                return true;
        }
        // false lets Handler fall back to its own handleMessage for other codes.
        return false;
    }
}
