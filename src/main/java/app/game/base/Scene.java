package app.game.base;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.core.GameBean;

/**
 * One screen of the game. GameBean's frame loop calls init() once, then tick(dt), update() and
 * draw(canvas) every frame; touches come in design coordinates.
 */
public abstract class Scene {
    public GameBean game;
    public int state;

    public Scene(GameBean bean) {
        game = bean;
    }

    public abstract void init();

    public abstract void update();

    public abstract void tick(long dt);

    public abstract void draw(Canvas canvas);

    public void onTouch(float x, float y, MotionEvent event) {
    }

    public void onBackPressed() {
    }
}
