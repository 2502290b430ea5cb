package app.game.sprite;

import android.graphics.Canvas;

import com.game.core.GameBean;

/**
 * MainScene's message panel: 4 waiting for the server, 0 hidden, 3 game over, 2 leaving. Each
 * message fades in over eight frames of advance().
 */
public class Board extends Sprite {
    public int frame;

    public Board(GameBean bean) {
        super(bean);
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        frame = 0;
    }

    public void advance() {
        if (frame < 8) {
            frame++;
        }
    }

    public void paint(Canvas canvas) {
        if (state != 0) {
            int image = state == 4 ? 16 : state == 3 ? 17 : 18;
            drawImageAlpha(canvas, image, x, y, Math.min(255, frame * 32));
        }
    }
}
