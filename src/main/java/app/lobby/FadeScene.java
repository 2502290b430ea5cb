/*
 * Fades a single image in, holds it briefly, fades it out, then switches the game to scene 2.
 * update drives the scene's steps and waits on the sprite state. tick moves the sprite's alpha and
 * changes its state when a fade ends: state 2 fades in to state 1, and state 3 fades out to state
 * 4.
 */
package app.lobby;

import android.graphics.Canvas;

import app.game.base.Scene;
import app.game.sprite.FadeSprite;

import com.game.core.GameBean;

public class FadeScene extends Scene {
    public FadeSprite fadeSprite;
    public int frameCount;

    /**
     * Draws the fading sprite while it is visible.
     *
     * @param canvas the canvas all the items are drawn on
     */
    @Override
    public void draw(Canvas canvas) {
        if (fadeSprite.state == 1 || fadeSprite.state == 2 || fadeSprite.state == 3) {
            fadeSprite.drawImageAlpha(canvas, 2, fadeSprite.x, fadeSprite.y, fadeSprite.alpha);
        }
    }

    @Override
    public void init() {
        fadeSprite = new FadeSprite(game);
    }

    @Override
    public void update() {
        switch (state) {
            case 0:
                fadeSprite.setState(2);
                state = 1;
                break;
            case 1:
                if (fadeSprite.state == 1) {
                    fadeSprite.setState(1);
                    state = 2;
                }
                break;
            case 2:
                // Counts update calls after the fade-in, so the image stays fully shown for five
                // frames before fading out.
                frameCount++;
                if (frameCount == 5) {
                    fadeSprite.setState(3);
                    state = 3;
                }
                break;
            case 3:
                if (fadeSprite.state == 4) {
                    game.sceneId = 2;
                }
                break;
        }
    }

    @Override
    public void tick(long dt) {
        // The alpha step grows with elapsed time: a dt of 16 adds or removes 2 per tick, while any
        // dt under 8 gives 0 and the fade does not move that tick.
        int alpha = (int) (dt / 8);
        switch (fadeSprite.state) {
            case 2:
                if ((fadeSprite.alpha += alpha) > 255) {
                    fadeSprite.alpha = 255;
                    fadeSprite.state = 1;
                }
                break;
            case 3:
                if ((fadeSprite.alpha -= alpha) < 0) {
                    fadeSprite.alpha = 0;
                    fadeSprite.state = 4;
                }
                break;
        }
    }

    public FadeScene(GameBean bean) {
        super(bean);
    }
}
