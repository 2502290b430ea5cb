package app.game.sprite;

import android.graphics.Canvas;

import com.game.core.GameBean;

/**
 * A label that can be tapped; state 1 is the hint label, 2 the share label.
 */
public class ImageButton2 extends Sprite {

    public ImageButton2(GameBean bean) {
        super(bean);
    }

    public void paint(Canvas canvas) {
        drawImage(canvas, state == 1 ? 14 : 15, x, y);
    }
}
