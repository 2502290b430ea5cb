package app.game.sprite;

import android.graphics.Canvas;

import com.game.core.GameBean;

/**
 * A still picture whose state is its image: 0 the background, 1 the menu's title, 3 the help
 * screen.
 */
public class Background extends Sprite {

    public Background(GameBean bean) {
        super(bean);
    }

    public void paint(Canvas canvas) {
        drawImage(canvas, state, x, y);
    }
}
