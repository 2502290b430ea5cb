package app.game.sprite;

import android.graphics.Canvas;

import com.game.core.GameBean;

/**
 * A button whose state picks its picture: 1 start, 2 help, 11 left, 12 right, 13 confirm. The
 * pressed picture is the next image.
 */
public class Button extends Sprite {

    public Button(GameBean bean) {
        super(bean);
    }

    public void render(Canvas canvas) {
        int image;
        switch (state) {
            case 1: image = 4; break;
            case 2: image = 6; break;
            case 11: image = 8; break;
            case 12: image = 10; break;
            default: image = 12; break;
        }
        drawImage(canvas, pressed ? image + 1 : image, x, y);
    }
}
